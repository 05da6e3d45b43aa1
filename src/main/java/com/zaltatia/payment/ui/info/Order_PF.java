package com.zaltatia.payment.ui.info;

public class Order_PF {

	private ResultInfo result;
	private Order_PFData data;

	public ResultInfo getResult() {
		return result;
	}
	public Order_PFData getData() {
		return data;
	}
}
