/*
 * Pairs a ResultInfo status with an AreaData payload; both are getter-only.
 */
package com.zaltatia.payment.ui.info;

/**
 * 我的区域返回 (user&a=myarea)
 */
public class AreaInfo {

	private ResultInfo result;
	private AreaData data;

	public ResultInfo getResult() {
		return result;
	}

	public AreaData getData() {
		return data;
	}
}
