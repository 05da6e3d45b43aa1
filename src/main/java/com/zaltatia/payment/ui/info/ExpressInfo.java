/*
 * Pairs a ResultInfo status with ExpressInfoData, whose list holds ExpressListInfo tracking steps.
 */
package com.zaltatia.payment.ui.info;

/**
 * 物流信息返回 (express&a=info)
 */
public class ExpressInfo {

	private ResultInfo result;
	private ExpressInfoData data;

	public ResultInfo getResult() {
		return result;
	}

	public ExpressInfoData getData() {
		return data;
	}
}
