/*
 * Serves both as an order list item and as the query sent for orders. The nine fields from sn
 * through keywords have setters, so callers fill them as request values. mai_name, mai_mobile and
 * addtime are read-only and only come back in replies. Every field is a String, so status and type
 * values also travel as text.
 */
package com.zaltatia.payment.ui.info;

/**
 * 订单(列表项) / 订单查询参数
 */
public class Order_baseInfo {

	private String sn;
	private String name;
	private String money;
	private String message;
	private String ptid;
	private String status;
	private String type;
	private String p;
	private String keywords;
	private String mai_name;
	private String mai_mobile;
	private String addtime;

	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getPtid() {
		return ptid;
	}
	public void setPtid(String ptid) {
		this.ptid = ptid;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getP() {
		return p;
	}
	public void setP(String p) {
		this.p = p;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	/**
	 * This field has no setter, so it is only set when the object is filled from a reply.
	 */
	public String getMai_name() {
		return mai_name;
	}
	public String getMai_mobile() {
		return mai_mobile;
	}
	public String getAddtime() {
		return addtime;
	}
}
