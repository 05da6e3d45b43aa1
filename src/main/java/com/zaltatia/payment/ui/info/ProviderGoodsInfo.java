package com.zaltatia.payment.ui.info;

import com.zaltatia.payment.ui.entity.ProviderGoodsData;

public class ProviderGoodsInfo {

	private ResultInfo result;
	private ProviderGoodsData data;

	public ResultInfo getResult() {
		return result;
	}
	public ProviderGoodsData getData() {
		return data;
	}
}
