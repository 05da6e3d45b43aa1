/*
 * Status plus the UpgradeInfoData that holds the created order's sn.
 */
package com.zaltatia.payment.ui.info;

/**
 * 升级订单返回 (user&a=upgrade)
 */
public class UpgradeInfo {

	private ResultInfo result;
	private UpgradeInfoData data;

	public ResultInfo getResult() {
		return result;
	}
	public UpgradeInfoData getData() {
		return data;
	}
}
