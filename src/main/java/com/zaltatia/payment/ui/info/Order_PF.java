/*
 * Status plus the stock order list wrapper, which callers read through getData().getList().
 */
package com.zaltatia.payment.ui.info;

/**
 * 进货订单列表返回 (orderPf&a=lists)
 */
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
