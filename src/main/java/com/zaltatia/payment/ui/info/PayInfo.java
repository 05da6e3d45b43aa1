package com.zaltatia.payment.ui.info;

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
