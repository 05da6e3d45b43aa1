/*
 * Pairs a ResultInfo status with the HigherLevelGoodData store profile and its products.
 */
package com.zaltatia.payment.ui.info;

/**
 * 上级店铺商品返回 (goods&a=pid_lists_new)
 */
public class HigherLevelGoodInfo {

	private ResultInfo result;
	private HigherLevelGoodData data;

	public ResultInfo getResult() {
		return result;
	}

	public HigherLevelGoodData getData() {
		return data;
	}
}
