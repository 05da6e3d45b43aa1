package com.zaltatia.payment.ui.info;

public class SupplierListInfo {

	private ResultInfo result;
	private SupplierListInfoData data;

	public ResultInfo getResult() {
		return result;
	}
	public SupplierListInfoData getData() {
		return data;
	}
}
