package com.zaltatia.payment.ui.info;

public class OrderShopListInfo {

	private ResultInfo result;
	private OrderShopListInfoData data;

	public ResultInfo getResult() {
		return result;
	}
	public OrderShopListInfoData getData() {
		return data;
	}
}
