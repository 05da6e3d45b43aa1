/*
 * Pairs a ResultInfo status with one Cash_detailInfo record; both are getter-only.
 */
package com.zaltatia.payment.ui.info;

/**
 * 提现详情返回 (account&a=info)
 */
public class Cash_Detail {

	private ResultInfo result;
	private Cash_detailInfo data;

	public ResultInfo getResult() {
		return result;
	}

	public Cash_detailInfo getData() {
		return data;
	}
}
