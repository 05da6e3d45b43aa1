/*
 * Read-only order number and url returned after creating a payment order; there are no setters.
 */
package com.zaltatia.payment.ui.info;

/**
 * 新建收款订单返回的 data (orderFtf&a=addNew)
 */
public class OrderStatusInfo {

	private String order_sn;
	private String url;

	public String getOrder_sn() {
		return order_sn;
	}
	public String getUrl() {
		return url;
	}
}
