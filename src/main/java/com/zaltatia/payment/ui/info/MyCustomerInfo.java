/*
 * Pairs a ResultInfo status with MyCustomerData, whose list holds MyCustomer rows.
 */
package com.zaltatia.payment.ui.info;

/**
 * 我的客户返回 (myConsumer&a=lists)
 */
public class MyCustomerInfo {

	private ResultInfo result;
	private MyCustomerData data;

	public ResultInfo getResult() {
		return result;
	}

	public MyCustomerData getData() {
		return data;
	}
}
