/*
 * Pairs a ResultInfo status with an ADInfoData payload; both are getter-only.
 */
package com.zaltatia.payment.ui.info;

/**
 * 广告列表返回 (msg&a=adList)
 */
public class ADInfo {

	private ResultInfo result;
	private ADInfoData data;

	public ResultInfo getResult() {
		return result;
	}

	public ADInfoData getData() {
		return data;
	}
}
