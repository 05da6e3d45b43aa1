/*
 * Holds only sn; both AddOrderFTFInfo and AddOrderInfo use it.
 */
package com.zaltatia.payment.ui.info;

/**
 * 下单返回的订单号
 */
public class AddOrderFTFData {

	private String sn;

	public String getSn() {
		return sn;
	}
}
