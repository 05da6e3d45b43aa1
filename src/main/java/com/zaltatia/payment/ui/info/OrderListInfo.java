/*
 * Pairs a ResultInfo status with OrderListData, whose list holds Order_baseInfo rows.
 */
package com.zaltatia.payment.ui.info;

/**
 * 面对面订单列表返回 (orderFtf&a=lists)
 */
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
