/*
 * One split detail row: the source user's name and mobile, a logo, lf_name, and the split and
 * order amounts. The amounts are Strings, so summing them needs parsing.
 */
package com.zaltatia.payment.ui.info;

/**
 * 分润明细(列表项)
 */
public class SplitList {

	private String logo;
	private String lf_name;
	private String from_name;
	private String from_mobile;
	private String split_money;
	private String split_order_money;

	public String getLogo() {
		return logo;
	}
	public String getLf_name() {
		return lf_name;
	}
	public String getFrom_name() {
		return from_name;
	}
	public String getFrom_mobile() {
		return from_mobile;
	}
	public String getSplit_money() {
		return split_money;
	}
	public String getSplit_order_money() {
		return split_order_money;
	}
}
