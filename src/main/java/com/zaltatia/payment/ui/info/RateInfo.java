/*
 * Status plus the wrapper that holds the fee rate list.
 */
package com.zaltatia.payment.ui.info;

/**
 * 费率返回 (levelFee&a=rate)
 */
public class RateInfo {

	private ResultInfo result;
	private RateData data;

	public ResultInfo getResult() {
		return result;
	}
	public RateData getData() {
		return data;
	}
}
