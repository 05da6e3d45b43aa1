/*
 * Holds an int market_status, which reads 0 when unset, and the MyMarket stores as a list returned
 * by reference.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * MyMarketInfo 的 data: {"market_status":0,"list":[...]}
 */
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
