/*
 * Pairs a ResultInfo status with LowerMerchantInfoData, whose list holds User_child_accountInfo
 * entries.
 */
package com.zaltatia.payment.ui.info;

/**
 * 下级账户返回 (user&a=childAccount)
 */
public class LowerMerchantInfo {

	private ResultInfo result;
	private LowerMerchantInfoData data;

	public ResultInfo getResult() {
		return result;
	}

	public LowerMerchantInfoData getData() {
		return data;
	}
}
