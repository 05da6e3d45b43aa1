/*
 * Favourited supplier array; it is null if the reply lacks a list.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * ProviderShopInfo 的 data: {"list":[...]}
 */
public class ProviderShopInfoData {

	private ArrayList<ProviderShop> list;

	public ArrayList<ProviderShop> getList() {
		return list;
	}
}
