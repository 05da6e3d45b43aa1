/*
 * Pairs a ResultInfo status with an Account_Data payload; both are getter-only.
 */
package com.zaltatia.payment.ui.info;

/**
 * 账户余额返回 (user&a=account)
 */
public class Account_Info {

	private ResultInfo result;
	private Account_Data data;

	public ResultInfo getResult() {
		return result;
	}

	public Account_Data getData() {
		return data;
	}
}
