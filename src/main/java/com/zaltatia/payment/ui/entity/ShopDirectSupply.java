/*
 * Holds a getter-only shop summary with its goods as GoodListInfo items. Nothing here assigns the
 * fields, so only reflection fills them; goods_num is a String, so counting needs parsing.
 */
package com.zaltatia.payment.ui.entity;

import com.zaltatia.payment.ui.info.GoodListInfo;

import java.util.ArrayList;

public class ShopDirectSupply {
	private String id;
	private String shop_name;
	private String shop_big_logo;
	private String wap;
	private ArrayList<GoodListInfo> goods;
	private String goods_num;

	public String getId() {
		return id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getShop_big_logo() {
		return shop_big_logo;
	}

	public String getWap() {
		return wap;
	}

	public ArrayList<GoodListInfo> getGoods() {
		return goods;
	}

	public String getGoods_num() {
		return goods_num;
	}
}
