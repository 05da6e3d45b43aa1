/*
 * Status plus the wrapper whose list holds direct-supply shops from the entity package.
 */
package com.zaltatia.payment.ui.info;

/**
 * 微商直供店铺列表返回 (goods&a=providerDirectList)
 */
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
