package com.zaltatia.payment.ui.info;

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
