/*
 * Pairs a ptid with an order number in a two-field bean; both are null until their setters run.
 */
package com.zaltatia.payment.ui.info;

public class QR_QueryResult_Info {

	private String ptid;
	private String order_sn;
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getPtid() {
		return ptid;
	}
	public void setPtid(String ptid) {
		this.ptid = ptid;
	}

}
