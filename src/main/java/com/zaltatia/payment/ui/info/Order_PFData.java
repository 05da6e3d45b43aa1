/*
 * Holds the stock order array, so callers must null-check list before iterating.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * Order_PF 的 data: {"list":[...]}
 */
public class Order_PFData {

	private ArrayList<Order_pf_baseInfo> list;

	public ArrayList<Order_pf_baseInfo> getList() {
		return list;
	}
}
