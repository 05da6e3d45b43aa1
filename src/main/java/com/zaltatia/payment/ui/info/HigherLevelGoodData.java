/*
 * Holds a store profile of name, mobile, logo and background, together with a product count and
 * the GoodListInfo list; count is a string kept apart from the list, and getList returns the
 * stored list itself.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * 上级店铺
 */
public class HigherLevelGoodData {

	private String name;
	private String mobile;
	private String logo;
	private String background;
	private String count;
	private ArrayList<GoodListInfo> list;

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getLogo() {
		return logo;
	}

	public String getBackground() {
		return background;
	}

	public String getCount() {
		return count;
	}

	public ArrayList<GoodListInfo> getList() {
		return list;
	}
}
