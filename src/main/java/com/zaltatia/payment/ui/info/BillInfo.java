/*
 * Pairs a ResultInfo status with a BillData payload; both are getter-only.
 */
package com.zaltatia.payment.ui.info;

/**
 * 账单返回 (index&a=accountList)
 */
public class BillInfo {

	private ResultInfo result;
	private BillData data;

	public ResultInfo getResult() {
		return result;
	}

	public BillData getData() {
		return data;
	}
}
