/*
 * Pairs the reply status with the shop order detail; both stay null until something fills them.
 */
package com.zaltatia.payment.ui.info;

/**
 * 商城订单详情返回 (orderShop&a=info)
 */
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
