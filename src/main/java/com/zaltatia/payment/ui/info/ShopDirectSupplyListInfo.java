package com.zaltatia.payment.ui.info;

public class ShopDirectSupplyListInfo {

	private ResultInfo result;
	private ShopDirectSupplyListInfoData data;

	public ResultInfo getResult() {
		return result;
	}
	public ShopDirectSupplyListInfoData getData() {
		return data;
	}
}
