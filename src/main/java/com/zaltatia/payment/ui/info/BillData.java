/*
 * Wraps the BillList entries; the list is null rather than empty when unset.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * 账单
 */
public class BillData {

	private ArrayList<BillList> list;

	public ArrayList<BillList> getList() {
		return list;
	}
}
