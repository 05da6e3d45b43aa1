package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class Order_PFData {

	private ArrayList<Order_pf_baseInfo> list;

	public ArrayList<Order_pf_baseInfo> getList() {
		return list;
	}
}
