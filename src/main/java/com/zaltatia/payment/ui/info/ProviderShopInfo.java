package com.zaltatia.payment.ui.info;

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
