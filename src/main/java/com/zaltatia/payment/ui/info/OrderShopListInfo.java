/*
 * Holds the shop order list reply: the status is in result, and the orders sit in data's list.
 */
package com.zaltatia.payment.ui.info;

/**
 * 商城订单列表返回 (orderShop&a=lists)
 */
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
