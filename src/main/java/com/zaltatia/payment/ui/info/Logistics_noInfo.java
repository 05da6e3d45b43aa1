/*
 * Holds the two values for a tracking query, the logistics company and the logistics_no number,
 * both settable strings that stay null until set.
 */
package com.zaltatia.payment.ui.info;

/**
 * 物流查询参数
 */
public class Logistics_noInfo {

	private String logistics;
	private String logistics_no;

	public String getLogistics() {
		return logistics;
	}

	public void setLogistics(String logistics) {
		this.logistics = logistics;
	}

	public String getLogistics_no() {
		return logistics_no;
	}

	public void setLogistics_no(String logistics_no) {
		this.logistics_no = logistics_no;
	}
}
