/*
 * One child merchant with read-only figures: name, mobile and lfid; total, son and grandchild cash
 * and split amounts; a grandchild count; and the grandchild users list. Counts and amounts are
 * Strings, so totals need parsing. grandchild_users may be null when the reply omits it.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * 下级商户
 */
public class UserChildAccount {

	private String us_name;
	private String mobile;
	private String lfid;
	private String total_cash;
	private String total_split;
	private String son_cash;
	private String son_split;
	private String grandchild_cash;
	private String grandchild_split;
	private String grandchild_count;
	private ArrayList<GrandchildUsers> grandchild_users;

	public String getUs_name() {
		return us_name;
	}
	public String getMobile() {
		return mobile;
	}
	public String getLfid() {
		return lfid;
	}
	public String getTotal_cash() {
		return total_cash;
	}
	public String getTotal_split() {
		return total_split;
	}
	public String getSon_cash() {
		return son_cash;
	}
	public String getSon_split() {
		return son_split;
	}
	public String getGrandchild_cash() {
		return grandchild_cash;
	}
	public String getGrandchild_split() {
		return grandchild_split;
	}
	public String getGrandchild_count() {
		return grandchild_count;
	}
	public ArrayList<GrandchildUsers> getGrandchild_users() {
		return grandchild_users;
	}
}
