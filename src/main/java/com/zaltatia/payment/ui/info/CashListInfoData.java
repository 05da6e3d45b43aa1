/*
 * Wraps the Account_cashInfo records; the list is null, not empty, when unset.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * CashListInfo 的 data: {"list":[...]}
 */
public class CashListInfoData {

	private ArrayList<Account_cashInfo> list;

	public ArrayList<Account_cashInfo> getList() {
		return list;
	}
}
