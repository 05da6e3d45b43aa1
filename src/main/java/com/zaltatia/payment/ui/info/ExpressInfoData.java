/*
 * Holds the tracking steps as an ArrayList of ExpressListInfo; getList returns the stored list,
 * not a copy.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * ExpressInfo 的 data: {"list":[...]}
 */
public class ExpressInfoData {

	private ArrayList<ExpressListInfo> list;

	public ArrayList<ExpressListInfo> getList() {
		return list;
	}
}
