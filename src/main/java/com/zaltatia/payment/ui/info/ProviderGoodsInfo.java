/*
 * Supplier goods reply whose data type comes from the entity package, not this info package;
 * result holds the status.
 */
package com.zaltatia.payment.ui.info;

import com.zaltatia.payment.ui.entity.ProviderGoodsData;

/**
 * 供应商商品返回 (goods&a=provider 等)
 */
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
