/*
 * Has the same content as BankInfoData: one BankDataInfo list, null when unset.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * BankListInfo 的 data: {"list":[...]}
 */
public class BankListInfoData {

	private ArrayList<BankDataInfo> list;

	public ArrayList<BankDataInfo> getList() {
		return list;
	}
}
