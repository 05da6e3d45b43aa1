package com.zaltatia.payment.ui.info;

public class OrderListInfo {

	private ResultInfo result;
	private OrderListData data;

	public ResultInfo getResult() {
		return result;
	}
	public OrderListData getData() {
		return data;
	}
}
