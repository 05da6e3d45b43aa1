/*
 * GoodListInfo array of the upgrade goods reply; it is null when absent.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * UpgradeGoodsListInfo 的 data: {"list":[...]}
 */
public class UpgradeGoodsListInfoData {

	private ArrayList<GoodListInfo> list;

	public ArrayList<GoodListInfo> getList() {
		return list;
	}
}
