package com.zaltatia.payment.ui.info;

public class OrderShopInfo {

	private ResultInfo result;
	private OrderShopData data;

	public ResultInfo getResult() {
		return result;
	}
	public OrderShopData getData() {
		return data;
	}
}
