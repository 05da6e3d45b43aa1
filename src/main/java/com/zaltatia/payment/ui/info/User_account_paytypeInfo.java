/*
 * Carries one payment method's figures (ptid, pt_name, icon, money, total_money) as text, with
 * getters only, so something outside the class fills the fields.
 */
package com.zaltatia.payment.ui.info;

/**
 * 各支付方式的收益
 */
public class User_account_paytypeInfo {

	private String ptid;
	private String pt_name;
	private String icon;
	private String money;
	private String total_money;

	public String getPtid() {
		return ptid;
	}
	public String getPt_name() {
		return pt_name;
	}
	public String getIcon() {
		return icon;
	}
	public String getMoney() {
		return money;
	}
	public String getTotal_money() {
		return total_money;
	}
}
