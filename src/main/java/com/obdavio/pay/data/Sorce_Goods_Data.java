/*
 * Mutable bean for one order record: scalar String fields plus a nested list of
 * Sorce_Goods_GoodsList line items. The accessors only store and return references, so
 * setGoods_list keeps the caller's own list object, and later changes to that list show through
 * getGoods_list.
 */
package com.obdavio.pay.data;

import java.util.ArrayList;

public class Sorce_Goods_Data {
	private String id; // 唯一id
	private String sn; // 订单号
	private String usid;
	private String upid;
	private String from_usid;
	/**
	 * Held as a String, so the review state is whatever text was set rather than a checked
	 * boolean.
	 */
	private String status_comment; // 是否评价
	private String status_name;
	/**
	 * Null until setGoods_list is called, so code that iterates it must handle null.
	 */
	private ArrayList<Sorce_Goods_GoodsList> goods_list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getUsid() {
		return usid;
	}

	public void setUsid(String usid) {
		this.usid = usid;
	}

	public String getUpid() {
		return upid;
	}

	public void setUpid(String upid) {
		this.upid = upid;
	}

	public String getFrom_usid() {
		return from_usid;
	}

	public void setFrom_usid(String from_usid) {
		this.from_usid = from_usid;
	}

	public String getStatus_comment() {
		return status_comment;
	}

	public void setStatus_comment(String status_comment) {
		this.status_comment = status_comment;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void
	setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public ArrayList<Sorce_Goods_GoodsList> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(
			ArrayList<Sorce_Goods_GoodsList> goods_list) {
		this.goods_list = goods_list;
	}

}
