/*
 * Request parameters for a QR payment address: the order number and a type, both set by the caller
 * and null until then.
 */
package com.zaltatia.payment.ui.info;

/**
 * 二维码支付地址参数
 */
public class QR_PayUrl_Info {

	private String order_sn;
	private String type;

	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
