package com.zaltatia.payment.ui.info;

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
