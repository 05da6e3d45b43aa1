/*
 * Pairs a ResultInfo status with CommissionData, the totals and CommissionList rows; each getter
 * returns null if unset.
 */
package com.zaltatia.payment.ui.info;

/**
 * 佣金明细返回 (user&a=commission_detail)
 */
public class CommissionInfo {

	private ResultInfo result;
	private CommissionData data;

	public ResultInfo getResult() {
		return result;
	}

	public CommissionData getData() {
		return data;
	}
}
