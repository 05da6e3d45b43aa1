/*
 * Pairs a ResultInfo status with a CashListInfoData payload listing Account_cashInfo entries.
 */
package com.zaltatia.payment.ui.info;

/**
 * 提现记录返回 (account&a=cashlist)
 */
public class CashListInfo {

	private ResultInfo result;
	private CashListInfoData data;

	public ResultInfo getResult() {
		return result;
	}

	public CashListInfoData getData() {
		return data;
	}
}
