/*
 * Carries the fields for one new order as strings, with a getter and setter for each. Every field
 * starts null, and none is checked, parsed or formatted here.
 */
package com.zaltatia.payment.ui.info;

public class AddNewOrder {

	private String c_order_sn;
	/**
	 * Held as text, so a caller needs to parse it before any arithmetic; no number format or
	 * currency is enforced by this class.
	 */
	private String money;
	private String ptid;
	private String payment;
	private String name;
	private String usidTongCheng;
	/**
	 * Stored exactly as passed to setSms_mobile; the number's format and length are not checked.
	 */
	private String sms_mobile;
	public String getSms_mobile() {
		return sms_mobile;
	}
	public void setSms_mobile(String sms_mobile) {
		this.sms_mobile = sms_mobile;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getC_order_sn() {
		return c_order_sn;
	}
	public void setC_order_sn(String c_order_sn) {
		this.c_order_sn = c_order_sn;
	}
	public String getPtid() {
		return ptid;
	}
	public void setPtid(String ptid) {
		this.ptid = ptid;
	}
	public String getPayment() {
		return payment;
	}
	public void setPayment(String payment) {
		this.payment = payment;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUsidTongCheng() {
		return usidTongCheng;
	}
	public void setUsidTongCheng(String usidTongCheng) {
		this.usidTongCheng = usidTongCheng;
	}
	

	
}
