/*
 * Wraps a BankDataInfo list, which is null rather than empty when unset.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * BankInfo 的 data: {"list":[...]}
 */
public class BankInfoData {

	private ArrayList<BankDataInfo> list;

	public ArrayList<BankDataInfo> getList() {
		return list;
	}
}
