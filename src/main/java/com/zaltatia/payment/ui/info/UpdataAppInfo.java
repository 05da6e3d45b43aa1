/*
 * Status plus the updataData payload of a version check.
 */
package com.zaltatia.payment.ui.info;

/**
 * 版本检查返回 (version&a=upgrade)
 */
public class UpdataAppInfo {

	private ResultInfo result;
	private updataData data;

	public ResultInfo getResult() {
		return result;
	}
	public updataData getData() {
		return data;
	}
}
