package com.zaltatia.payment.ui.info;

public class ProviderInfo {

	private ResultInfo result;
	private Provider data;

	public ResultInfo getResult() {
		return result;
	}
	public Provider getData() {
		return data;
	}
}
