/*
 * Parameters for updating an order's receiving details: the order sn plus mai_name, mai_mobile,
 * mai_address, mai_fetch_type and maia_safe_trade. All six are mutable Strings without checks, so
 * any field left unset is null when the object is sent.
 */
package com.zaltatia.payment.ui.info;

/**
 * 更新订单收货信息参数 (orderFtf&a=update)
 */
public class UpdateOrderInfo {

	/**
	 * sn names the order to change, and the other five fields carry its new values.
	 */
	private String sn;
	private String mai_name;
	private String mai_mobile;
	private String mai_address;
	private String mai_fetch_type;
	private String maia_safe_trade;

	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getMai_name() {
		return mai_name;
	}
	public void setMai_name(String mai_name) {
		this.mai_name = mai_name;
	}
	public String getMai_mobile() {
		return mai_mobile;
	}
	public void setMai_mobile(String mai_mobile) {
		this.mai_mobile = mai_mobile;
	}
	public String getMai_address() {
		return mai_address;
	}
	public void setMai_address(String mai_address) {
		this.mai_address = mai_address;
	}
	public String getMai_fetch_type() {
		return mai_fetch_type;
	}
	public void setMai_fetch_type(String mai_fetch_type) {
		this.mai_fetch_type = mai_fetch_type;
	}
	public String getMaia_safe_trade() {
		return maia_safe_trade;
	}
	public void setMaia_safe_trade(String maia_safe_trade) {
		this.maia_safe_trade = maia_safe_trade;
	}
}
