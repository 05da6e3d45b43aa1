package com.zaltatia.payment.ui.info;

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
