/*
 * Holds one area's name, its cash and split totals as Strings, and its GrandchildUsers list. All
 * are getter-only and stay null when absent.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * 区域
 */
public class AccountArea {

	private String area_name;
	private String total_cash;
	private String total_split;
	private ArrayList<GrandchildUsers> grandchild_users;

	public String getArea_name() {
		return area_name;
	}

	public String getTotal_cash() {
		return total_cash;
	}

	public String getTotal_split() {
		return total_split;
	}

	public ArrayList<GrandchildUsers> getGrandchild_users() {
		return grandchild_users;
	}
}
