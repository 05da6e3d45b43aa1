/*
 * Holds one shop's header data (name, contact, logos, phrase) together with its tab list and goods
 * list, read through getters only. Nothing here assigns the fields, so they are filled only by
 * reflection, such as JSON parsing, and anything absent stays null.
 */
package com.zaltatia.payment.ui.entity;

import com.zaltatia.payment.ui.info.GoodListInfo;

import java.util.ArrayList;

public class ProviderGoodsData {
	private String name;
	private String tel;
	private String wap;
	private String shop_logo;
	private String shop_big_logo;
	private String shop_phrase;
	private String count;
	private ArrayList<ShopDirectSupplyTab> shop_tab;
	private ArrayList<GoodListInfo> list;

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getWap() {
		return wap;
	}

	public String getShop_logo() {
		return shop_logo;
	}

	public String getShop_big_logo() {
		return shop_big_logo;
	}

	public String getShop_phrase() {
		return shop_phrase;
	}

	public String getCount() {
		return count;
	}

	public ArrayList<ShopDirectSupplyTab> getShop_tab() {
		return shop_tab;
	}

	public ArrayList<GoodListInfo> getList() {
		return list;
	}
}
