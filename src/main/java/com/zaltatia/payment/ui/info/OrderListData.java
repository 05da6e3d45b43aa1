/*
 * Holds the Order_baseInfo rows; getList returns the stored list.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * OrderListInfo 的 data: {"list":[...]}
 */
public class OrderListData {

	private ArrayList<Order_baseInfo> list;

	public ArrayList<Order_baseInfo> getList() {
		return list;
	}
}
