/*
 * Status plus a depositInfo object for the deposit upgrade reply.
 */
package com.zaltatia.payment.ui.info;

/**
 * 开通大额订单返回 (user&a=upgrade_deposit)
 */
public class Upgrade_Ddeposit_info {

	private ResultInfo result;
	private depositInfo data;

	public ResultInfo getResult() {
		return result;
	}
	public depositInfo getData() {
		return data;
	}
}
