/*
 * Pairs a ResultInfo status with Logistics_expressData, whose list holds LogistcsList courier
 * names.
 */
package com.zaltatia.payment.ui.info;

/**
 * 快递公司列表返回 (express&a=lists)
 */
public class Logistics_express {

	private ResultInfo result;
	private Logistics_expressData data;

	public ResultInfo getResult() {
		return result;
	}

	public Logistics_expressData getData() {
		return data;
	}
}
