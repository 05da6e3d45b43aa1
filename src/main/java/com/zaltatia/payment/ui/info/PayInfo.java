/*
 * Status plus the wrapper whose list holds the offered payment methods.
 */
package com.zaltatia.payment.ui.info;

/**
 * 支付方式列表返回 (paySetting&a=pay)
 */
public class PayInfo {

	private ResultInfo result;
	private PayInfoData data;

	public ResultInfo getResult() {
		return result;
	}
	public PayInfoData getData() {
		return data;
	}
}
