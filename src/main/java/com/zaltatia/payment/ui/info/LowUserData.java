/*
 * Holds count, split and cash_total as strings alongside the UserChildAccount entries; getList
 * returns the stored list, and the strings need parsing before arithmetic.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * 下级商户
 */
public class LowUserData {

	private String count;
	private String split;
	private String cash_total;
	private ArrayList<UserChildAccount> list;

	public String getCount() {
		return count;
	}

	public String getSplit() {
		return split;
	}

	public String getCash_total() {
		return cash_total;
	}

	public ArrayList<UserChildAccount> getList() {
		return list;
	}
}
