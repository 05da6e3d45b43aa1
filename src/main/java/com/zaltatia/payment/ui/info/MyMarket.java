/*
 * Describes one market store by an int usid, a name and a logo, with its goods as GoodListInfo2
 * entries; usid reads 0 when unset.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * 集市(店铺)及其商品
 */
public class MyMarket {

	private int usid;
	private String name;
	private String logo;
	private ArrayList<GoodListInfo2> goods;

	public int getUsid() {
		return usid;
	}
	public String getName() {
		return name;
	}
	public String getLogo() {
		return logo;
	}
	public ArrayList<GoodListInfo2> getGoods() {
		return goods;
	}
}
