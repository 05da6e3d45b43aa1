/*
 * Mutable bean for posting a review of an order; its three String fields start as null and are
 * stored exactly as set.
 */
package com.obdavio.pay.data;

/**发表评论*/
public class Sorce_Comm_Info {
	private String comm;//发表评价内容
	private String sn;//需要评论的订单号
	/**
	 * Kept as a String rather than a boolean, so whatever text the caller sets is passed on
	 * unchanged.
	 */
	private String anonymous;//是否展示用户
	public String getComm() {
		return comm;
	}
	public void setComm(String comm) {
		this.comm = comm;
	}
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getAnonymous() {
		return anonymous;
	}
	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	} 
	
	
}
