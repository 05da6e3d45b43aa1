package com.zaltatia.payment.ui.info;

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
