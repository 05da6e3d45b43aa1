/*
 * Status plus the wrapper of favourited suppliers; the list lives one level down, in data.
 */
package com.zaltatia.payment.ui.info;

/**
 * 收藏供应商列表返回 (fav&a=listProvider)
 */
public class ProviderShopInfo {

	private ResultInfo result;
	private ProviderShopInfoData data;

	public ResultInfo getResult() {
		return result;
	}
	public ProviderShopInfoData getData() {
		return data;
	}
}
