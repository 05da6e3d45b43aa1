/*
 * One customer row with id, nickname, c_mobile, order_num and order_money_total; the count and
 * total are strings, so they need parsing before any sums or comparisons.
 */
package com.zaltatia.payment.ui.info;

/**
 * 客户
 */
public class MyCustomer {

	private String id;
	private String nickname;
	private String c_mobile;
	private String order_num;
	private String order_money_total;

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getC_mobile() {
		return c_mobile;
	}

	public String getOrder_num() {
		return order_num;
	}

	public String getOrder_money_total() {
		return order_money_total;
	}
}
