/*
 * Status plus the single Provider record of a supplier shop reply.
 */
package com.zaltatia.payment.ui.info;

/**
 * 供应商店铺信息返回 (shop&a=infoProvider)
 */
public class ProviderInfo {

	private ResultInfo result;
	private Provider data;

	public ResultInfo getResult() {
		return result;
	}
	public Provider getData() {
		return data;
	}
}
