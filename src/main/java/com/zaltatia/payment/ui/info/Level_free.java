/*
 * Pairs a ResultInfo status with Level_freeData, whose list holds Level_feeInfo entries.
 */
package com.zaltatia.payment.ui.info;

/**
 * 等级费用列表返回 (levelFee&a=lists)
 */
public class Level_free {

	private ResultInfo result;
	private Level_freeData data;

	public ResultInfo getResult() {
		return result;
	}

	public Level_freeData getData() {
		return data;
	}
}
