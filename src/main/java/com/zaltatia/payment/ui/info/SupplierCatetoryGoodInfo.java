package com.zaltatia.payment.ui.info;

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
