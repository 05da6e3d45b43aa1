/*
 * Holds the getter-only detail of one entry: sn, name, to_bankno, money and real_money, pt_name,
 * ct_name and addtime. Both amounts are Strings, so any difference between them must be computed
 * by parsing.
 */
package com.zaltatia.payment.ui.info;

/**
 * 提现详情
 */
public class Cash_detailInfo {

	private String sn;
	private String name;
	private String to_bankno;
	private String money;
	private String real_money;
	private String pt_name;
	private String ct_name;
	private String addtime;

	public String getSn() {
		return sn;
	}

	public String getName() {
		return name;
	}

	public String getTo_bankno() {
		return to_bankno;
	}

	public String getMoney() {
		return money;
	}

	public String getReal_money() {
		return real_money;
	}

	public String getPt_name() {
		return pt_name;
	}

	public String getCt_name() {
		return ct_name;
	}

	public String getAddtime() {
		return addtime;
	}
}
