/*
 * Status plus a single Rate_ad object, not a list, for the level rate reply.
 */
package com.zaltatia.payment.ui.info;

/**
 * 升级等级费率返回 (levelFee&a=rate_ad)
 */
public class Rate_adInfo {

	private ResultInfo result;
	private Rate_ad data;

	public ResultInfo getResult() {
		return result;
	}
	public Rate_ad getData() {
		return data;
	}
}
