/*
 * Describes one sub-merchant account by name, mobile, account and split, all text exposed through
 * getters only.
 */
package com.zaltatia.payment.ui.info;

/**
 * 下级商户账户
 */
public class User_child_accountInfo {

	private String name;
	private String mobile;
	private String account;
	private String split;

	public String getName() {
		return name;
	}
	public String getMobile() {
		return mobile;
	}
	public String getAccount() {
		return account;
	}
	public String getSplit() {
		return split;
	}
}
