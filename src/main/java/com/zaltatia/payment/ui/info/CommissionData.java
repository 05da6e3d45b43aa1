/*
 * Groups CommissionList rows with money_total and order_money_total; both totals are strings, so
 * they must be parsed before any arithmetic, and null means absent.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * 佣金明细
 */
public class CommissionData {

	private String money_total;
	private String order_money_total;
	private ArrayList<CommissionList> list;

	public String getMoney_total() {
		return money_total;
	}

	public String getOrder_money_total() {
		return order_money_total;
	}

	public ArrayList<CommissionList> getList() {
		return list;
	}
}
