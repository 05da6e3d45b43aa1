/*
 * Parameters for the payment SMS step. It carries mostly the same order and card data as
 * PayParams, adds name and money, and has no code field. All nine fields are Strings with getters
 * and setters. Nothing is validated or defaulted, so unset fields stay null.
 */
package com.zaltatia.payment.ui.info;

/**
 * 支付短信参数
 */
public class PaySmsInfo {

	private String order_sn;
	private String order_type;
	private String credit_no;
	/**
	 * PayParams has credit_year where this class has credit_tiem, so copying between the two
	 * classes cannot rely on matching names for this field.
	 */
	private String credit_tiem;
	private String credit_cvv;
	private String mobile;
	private String card_no;
	private String name;
	private String money;

	public String getOrder_sn() {
		return order_sn;
	}
	public String getOrder_type() {
		return order_type;
	}
	public String getCredit_no() {
		return credit_no;
	}
	public String getCredit_tiem() {
		return credit_tiem;
	}
	public String getCredit_cvv() {
		return credit_cvv;
	}
	public String getMobile() {
		return mobile;
	}
	public String getCard_no() {
		return card_no;
	}
	public String getName() {
		return name;
	}
	public String getMoney() {
		return money;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}
	public void setCredit_no(String credit_no) {
		this.credit_no = credit_no;
	}
	public void setCredit_tiem(String credit_tiem) {
		this.credit_tiem = credit_tiem;
	}
	public void setCredit_cvv(String credit_cvv) {
		this.credit_cvv = credit_cvv;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setMoney(String money) {
		this.money = money;
	}
}
