/*
 * Mutable request parameters for a card payment. The caller sets the order number and type, the
 * card fields and code, then hands the object on to be sent. Every field is a nullable String with
 * a plain getter and setter. Nothing checks format, length or whether required fields are present,
 * so any field left unset stays null.
 */
package com.zaltatia.payment.ui.info;

/**
 * 支付参数
 */
public class PayParams {

	private String mobile;
	private String order_sn;
	private String order_type;
	private String credit_no;
	private String credit_year;
	private String credit_cvv;
	/**
	 * card_no and card_name sit beside the credit_ fields. Both groups are set independently, and
	 * nothing ensures that only one of them is filled.
	 */
	private String card_no;
	private String card_name;
	private String code;

	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getOrder_type() {
		return order_type;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}
	public String getCredit_no() {
		return credit_no;
	}
	public void setCredit_no(String credit_no) {
		this.credit_no = credit_no;
	}
	public String getCredit_year() {
		return credit_year;
	}
	public void setCredit_year(String credit_year) {
		this.credit_year = credit_year;
	}
	public String getCredit_cvv() {
		return credit_cvv;
	}
	public void setCredit_cvv(String credit_cvv) {
		this.credit_cvv = credit_cvv;
	}
	public String getCard_no() {
		return card_no;
	}
	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}
	public String getCard_name() {
		return card_name;
	}
	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
}
