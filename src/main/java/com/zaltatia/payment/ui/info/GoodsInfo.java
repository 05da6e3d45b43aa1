/*
 * Pairs a ResultInfo status with GoodsData, the count and product list; either getter returns null
 * if unset.
 */
package com.zaltatia.payment.ui.info;

/**
 * 商品列表返回 (goods&a=lists_new, myMarket&a=goodsList)
 */
public class GoodsInfo {

	private ResultInfo result;
	private GoodsData data;

	public ResultInfo getResult() {
		return result;
	}

	public GoodsData getData() {
		return data;
	}
}
