/*
 * Status plus the supplier home data, reached through getData() before any of its three lists.
 */
package com.zaltatia.payment.ui.info;

/**
 * 供应商首页返回 (goods&a=providerIndex)
 */
public class SupplierCatetoryGoodInfo {

	private ResultInfo result;
	private SupplierCatetoryGoodData data;

	public ResultInfo getResult() {
		return result;
	}
	public SupplierCatetoryGoodData getData() {
		return data;
	}
}
