/*
 * Holds an sn and a deposit value, both read-only text.
 */
package com.zaltatia.payment.ui.info;

/**
 * 开通大额订单
 */
public class depositInfo {

	private String sn;
	private String deposit;

	public String getSn() {
		return sn;
	}
	public String getDeposit() {
		return deposit;
	}
}
