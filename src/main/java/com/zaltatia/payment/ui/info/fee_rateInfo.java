/*
 * Holds one rate entry: ptid and ctid with their names, fee_rate, the fee_static values and the
 * max and min bounds. All are kept as text with getters only. Nothing here parses or checks them,
 * so a reader comparing a rate with max or min must parse each value first.
 */
package com.zaltatia.payment.ui.info;

/**
 * 费率
 */
public class fee_rateInfo {

	private String ptid;
	private String pt_name;
	private String ctid;
	private String ct_name;
	private String fee_rate;
	private String fee_static_rate;
	private String fee_static_max;
	private String fee_static_min;
	private String max;
	private String min;

	public String getPtid() {
		return ptid;
	}
	public String getPt_name() {
		return pt_name;
	}
	public String getCtid() {
		return ctid;
	}
	public String getCt_name() {
		return ct_name;
	}
	public String getFee_rate() {
		return fee_rate;
	}
	public String getFee_static_rate() {
		return fee_static_rate;
	}
	public String getFee_static_max() {
		return fee_static_max;
	}
	public String getFee_static_min() {
		return fee_static_min;
	}
	public String getMax() {
		return max;
	}
	public String getMin() {
		return min;
	}
}
