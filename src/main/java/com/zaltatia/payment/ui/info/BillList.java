/*
 * Holds one getter-only bill entry: type, status and order_type, amount, remark and pay time, all
 * as Strings, plus the goods list.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * 账单条目
 */
public class BillList {

	private String type;
	private String money;
	private String remark;
	private String status;
	private String paytime;
	private String order_type;
	/**
	 * Holds plain strings, not the GoodListInfo objects used by the shop classes.
	 */
	private ArrayList<String> goods;

	public String getType() {
		return type;
	}

	public String getMoney() {
		return money;
	}

	public String getRemark() {
		return remark;
	}

	public String getStatus() {
		return status;
	}

	public String getPaytime() {
		return paytime;
	}

	public String getOrder_type() {
		return order_type;
	}

	public ArrayList<String> getGoods() {
		return goods;
	}
}
