/*
 * Wraps a ResultInfo and a spotStatusInfoData; each getter returns null until filled.
 */
package com.zaltatia.payment.ui.info;

/**
 * 返回 data.status
 */
public class spotStatusInfo {

	private ResultInfo result;
	private spotStatusInfoData data;

	public ResultInfo getResult() {
		return result;
	}
	public spotStatusInfoData getData() {
		return data;
	}
}
