/*
 * Holds one order serial number sn, which can be set and read.
 */
package com.zaltatia.payment.ui.info;

/**
 * 待评价订单参数 (orderShop&a=common_sn)
 */
public class OrderData {

	private String sn;

	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
}
