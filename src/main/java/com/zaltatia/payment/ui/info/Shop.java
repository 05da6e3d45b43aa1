/*
 * Status plus the ShopInfo record; this class is the wrapper, and ShopInfo holds the shop data.
 */
package com.zaltatia.payment.ui.info;

/**
 * 店铺信息返回 (shop&a=info)
 */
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
