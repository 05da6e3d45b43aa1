package com.zaltatia.payment.ui.info;

public class MyMarketInfo {

	private ResultInfo result;
	private MyMarketInfoData data;

	public ResultInfo getResult() {
		return result;
	}
	public MyMarketInfoData getData() {
		return data;
	}
}
