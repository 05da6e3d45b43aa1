/*
 * Serves both for reading entries and for sending queries. Most fields are getter-only, while
 * money, status, ptid, ctid and p also have setters, so only those five can be filled by a caller
 * building a request. Amounts and times are Strings and need parsing before any arithmetic.
 */
package com.zaltatia.payment.ui.info;

import java.io.Serializable;

/**
 * 提现记录 / 提现参数
 */
public class Account_cashInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps older serialized copies readable after compatible changes to
	 * the field list.
	 */
	private static final long serialVersionUID = 1L;
	private String sn;
	private String money;
	private String status;
	private String addtime;
	private String pt_name;
	private String ct_name;
	private String fee_rate;
	private String fee_static;
	private String dispostime;
	private String ptid;
	private String ctid;
	private String p;
	private String doRight;

	public String getSn() {
		return sn;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getPt_name() {
		return pt_name;
	}

	public String getCt_name() {
		return ct_name;
	}

	public String getFee_rate() {
		return fee_rate;
	}

	public String getFee_static() {
		return fee_static;
	}

	public String getDispostime() {
		return dispostime;
	}

	public String getPtid() {
		return ptid;
	}

	public void setPtid(String ptid) {
		this.ptid = ptid;
	}

	public String getCtid() {
		return ctid;
	}

	public void setCtid(String ctid) {
		this.ctid = ctid;
	}

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}

	public String getDoRight() {
		return doRight;
	}
}
