/*
 * Holds the overall cash and split totals as Strings plus one AccountArea per area; the list is
 * null, not empty, when unset.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * 我的区域
 */
public class AreaData {

	private String cash_total;
	private String split;
	private ArrayList<AccountArea> list;

	public String getCash_total() {
		return cash_total;
	}

	public String getSplit() {
		return split;
	}

	public ArrayList<AccountArea> getList() {
		return list;
	}
}
