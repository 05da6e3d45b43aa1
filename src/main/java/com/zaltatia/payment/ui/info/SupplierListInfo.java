/*
 * Status plus the wrapper whose list holds supplier entries from the entity package.
 */
package com.zaltatia.payment.ui.info;

/**
 * 供应商列表返回 (goods&a=providerList)
 */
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
