/*
 * Holds the LogistcsList entries; getList returns the stored ArrayList, not a copy.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * Logistics_express 的 data: {"list":[...]}
 */
public class Logistics_expressData {

	private ArrayList<LogistcsList> list;

	public ArrayList<LogistcsList> getList() {
		return list;
	}
}
