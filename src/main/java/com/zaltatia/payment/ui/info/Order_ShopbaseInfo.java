/*
 * One shop order as read from a list reply: buyer fields, several status strings, amount strings
 * and its goods. Every field except goods is a String, and none has a setter, so values arrive
 * only when the object is filled reflectively from a reply. Any key the reply omits leaves its
 * field null.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * 商城订单(列表项)
 */
public class Order_ShopbaseInfo {

	private String sn;
	private String name;
	private String mobile;
	private String type;
	private String status;
	private String order_status;
	private String is_send;
	private String status_comment;
	/**
	 * money, commission and logistics_fee are kept as text, so any arithmetic needs a null check
	 * and parsing first.
	 */
	private String money;
	private String commission;
	private String logistics_fee;
	private String addtime;
	private ArrayList<Order_goodsInfo> goods;

	public String getSn() {
		return sn;
	}
	public String getName() {
		return name;
	}
	public String getMobile() {
		return mobile;
	}
	public String getType() {
		return type;
	}
	public String getStatus() {
		return status;
	}
	public String getOrder_status() {
		return order_status;
	}
	public String getIs_send() {
		return is_send;
	}
	public String getStatus_comment() {
		return status_comment;
	}
	public String getMoney() {
		return money;
	}
	public String getCommission() {
		return commission;
	}
	public String getLogistics_fee() {
		return logistics_fee;
	}
	public String getAddtime() {
		return addtime;
	}
	public ArrayList<Order_goodsInfo> getGoods() {
		return goods;
	}
}
