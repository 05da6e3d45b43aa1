/*
 * Pairs a ResultInfo with Cash_Data, which declares no fields, so only the status is readable.
 */
package com.zaltatia.payment.ui.info;

/**
 * 提现设置返回 (paySetting&a=cash)
 */
public class CashInfo {

	private ResultInfo result;
	private Cash_Data data;

	public ResultInfo getResult() {
		return result;
	}

	public Cash_Data getData() {
		return data;
	}
}
