/*
 * Carries the order array of that reply; list stays null if the reply never sets it.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * OrderShopListInfo 的 data: {"list":[...]}
 */
public class OrderShopListInfoData {

	private ArrayList<Order_ShopbaseInfo> list;

	public ArrayList<Order_ShopbaseInfo> getList() {
		return list;
	}
}
