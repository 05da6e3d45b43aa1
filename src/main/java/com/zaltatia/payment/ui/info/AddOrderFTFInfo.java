/*
 * Pairs a ResultInfo status with AddOrderFTFData, whose only field is the order sn.
 */
package com.zaltatia.payment.ui.info;

/**
 * 当面付下单返回 (orderFtf&a=add)
 */
public class AddOrderFTFInfo {

	private ResultInfo result;
	private AddOrderFTFData data;

	public ResultInfo getResult() {
		return result;
	}

	public AddOrderFTFData getData() {
		return data;
	}
}
