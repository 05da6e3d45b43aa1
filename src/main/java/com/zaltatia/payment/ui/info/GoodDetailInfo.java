/*
 * Pairs a ResultInfo status with the GoodDetailData of one product; either getter returns null if
 * unset.
 */
package com.zaltatia.payment.ui.info;

/**
 * 商品详情返回 (goods&a=goodsInfo)
 */
public class GoodDetailInfo {

	private ResultInfo result;
	private GoodDetailData data;

	public ResultInfo getResult() {
		return result;
	}

	public GoodDetailData getData() {
		return data;
	}
}
