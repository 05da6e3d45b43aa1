package com.zaltatia.payment.ui.info;

public class UpgradeGoodsListInfo {

	private ResultInfo result;
	private UpgradeGoodsListInfoData data;

	public ResultInfo getResult() {
		return result;
	}
	public UpgradeGoodsListInfoData getData() {
		return data;
	}
}
