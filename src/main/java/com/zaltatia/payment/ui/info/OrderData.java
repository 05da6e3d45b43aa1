package com.zaltatia.payment.ui.info;

public class OrderData {

	private String sn;

	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
}
