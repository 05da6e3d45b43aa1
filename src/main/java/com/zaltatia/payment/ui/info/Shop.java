package com.zaltatia.payment.ui.info;

public class Shop {

	private ResultInfo result;
	private ShopInfo data;

	public ResultInfo getResult() {
		return result;
	}
	public ShopInfo getData() {
		return data;
	}
}
