/*
 * Pairs a status with an OrderStatusInfo payload, unlike AddOrderFTFInfo, whose payload carries
 * only sn.
 */
package com.zaltatia.payment.ui.info;

/**
 * 新建收银订单返回 (orderFtf&a=addNew)
 */
public class AddNewOrderInfo {

	private ResultInfo result;
	private OrderStatusInfo data;

	public ResultInfo getResult() {
		return result;
	}

	public OrderStatusInfo getData() {
		return data;
	}
}
