/*
 * Pairs a ResultInfo status with LowUserData, the totals and UserChildAccount list.
 */
package com.zaltatia.payment.ui.info;

/**
 * 下级商户返回 (user&a=ownV2)
 */
public class LowUserInfo {

	private ResultInfo result;
	private LowUserData data;

	public ResultInfo getResult() {
		return result;
	}

	public LowUserData getData() {
		return data;
	}
}
