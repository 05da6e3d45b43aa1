package com.zaltatia.payment.ui.info;

public class OrderFtfInfo {

	private ResultInfo result;
	private OrderFtfDataInfo data;

	public ResultInfo getResult() {
		return result;
	}
	public OrderFtfDataInfo getData() {
		return data;
	}
}
