/*
 * Collects the sn, logistics and logistics_no values for a send request. Its setters let a caller
 * build it field by field before use.
 */
package com.zaltatia.payment.ui.info;

/**
 * 发货参数 (orderShop&a=send)
 */
public class sendInfo {

	private String sn;
	private String logistics;
	private String logistics_no;

	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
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
