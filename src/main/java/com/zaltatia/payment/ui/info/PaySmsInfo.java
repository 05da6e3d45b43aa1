package com.zaltatia.payment.ui.info;

/**
 * 支付短信参数
 */
public class PaySmsInfo {

	private String order_sn;
	private String order_type;
	private String credit_no;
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
}
