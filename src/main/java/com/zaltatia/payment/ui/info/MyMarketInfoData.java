package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class MyMarketInfoData {

	private int market_status;
	private ArrayList<MyMarket> list;

	public int getMarket_status() {
		return market_status;
	}
	public ArrayList<MyMarket> getList() {
		return list;
	}
}
