/*
 * Pairs a ResultInfo status with a BankInfoData list wrapper; both are getter-only.
 */
package com.zaltatia.payment.ui.info;

/**
 * 银行列表返回 (setting&a=bankList)
 */
public class BankInfo {

	private ResultInfo result;
	private BankInfoData data;

	public ResultInfo getResult() {
		return result;
	}

	public BankInfoData getData() {
		return data;
	}
}
