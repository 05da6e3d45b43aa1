/*
 * Split summary: two total amounts as text plus the per-entry detail rows. Nothing here checks
 * that the totals match the rows.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * 分润明细
 */
public class SplitData {

	private String money_total;
	private String order_money_total;
	private ArrayList<SplitList> list;

	public String getMoney_total() {
		return money_total;
	}
	public String getOrder_money_total() {
		return order_money_total;
	}
	public ArrayList<SplitList> getList() {
		return list;
	}
}
