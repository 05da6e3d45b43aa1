/*
 * Holds the Level_feeInfo entries; getList returns the stored list itself.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * Level_free 的 data: {"list":[...]}
 */
public class Level_freeData {

	private ArrayList<Level_feeInfo> list;

	public ArrayList<Level_feeInfo> getList() {
		return list;
	}
}
