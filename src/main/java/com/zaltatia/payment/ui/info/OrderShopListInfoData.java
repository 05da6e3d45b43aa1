package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class OrderShopListInfoData {

	private ArrayList<Order_ShopbaseInfo> list;

	public ArrayList<Order_ShopbaseInfo> getList() {
		return list;
	}
}
