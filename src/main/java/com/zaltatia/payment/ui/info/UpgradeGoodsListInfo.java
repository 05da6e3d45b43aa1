/*
 * Status plus the wrapper whose list holds GoodListInfo goods for upgrading.
 */
package com.zaltatia.payment.ui.info;

/**
 * 升级商品列表返回 (goods&a=upgrade_list)
 */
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
