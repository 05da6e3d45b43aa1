/*
 * Pairs a ResultInfo status with MyMarketInfoData, the market status and the MyMarket list.
 */
package com.zaltatia.payment.ui.info;

/**
 * 个人集市列表返回 (myMarket&a=lists)
 */
public class MyMarketInfo {

	private ResultInfo result;
	private MyMarketInfoData data;

	public ResultInfo getResult() {
		return result;
	}
	public MyMarketInfoData getData() {
		return data;
	}
}
