/*
 * Pairs a ResultInfo status with OrderFtfDataInfo, the detail of one order.
 */
package com.zaltatia.payment.ui.info;

/**
 * 面对面订单详情返回 (orderFtf&a=info)
 */
public class OrderFtfInfo {

	private ResultInfo result;
	private OrderFtfDataInfo data;

	public ResultInfo getResult() {
		return result;
	}
	public OrderFtfDataInfo getData() {
		return data;
	}
}
