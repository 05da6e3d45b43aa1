/*
 * Holds GoodListInfo products with a count that is kept apart from the list, as a string.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * 商品列表
 */
public class GoodsData {

	private String count;
	private ArrayList<GoodListInfo> list;

	public String getCount() {
		return count;
	}

	public ArrayList<GoodListInfo> getList() {
		return list;
	}
}
