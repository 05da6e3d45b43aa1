/*
 * Describes one commission row: sn, type, name, logo, addtime and commission_money. Every value,
 * including the amount and the time, is a plain string, so formatting and parsing are left to the
 * caller.
 */
package com.zaltatia.payment.ui.info;

/**
 * 佣金条目
 */
public class CommissionList {

	private String sn;
	private String type;
	private String name;
	private String logo;
	private String addtime;
	private String commission_money;

	public String getSn() {
		return sn;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getCommission_money() {
		return commission_money;
	}
}
