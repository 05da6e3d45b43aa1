package com.zaltatia.payment.ui.info;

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
