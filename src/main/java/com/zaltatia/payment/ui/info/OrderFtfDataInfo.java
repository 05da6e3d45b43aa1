/*
 * Holds one order's detail: sn, name, money, status, the mai_ fields for name, address, fetch type
 * and safe trade, pt_name, desc, mobile, addtime and paytime. Apart from money, every field is
 * private and exposed only through a getter.
 */
package com.zaltatia.payment.ui.info;

/**
 * 面对面订单详情
 */
public class OrderFtfDataInfo {

	private String sn;
	private String name;
	/**
	 * Being public, money can also be written from outside, unlike every other field here;
	 * getMoney returns the same value.
	 */
	public String money;// OrderO2O_DetailActivity 直接读取此字段
	private String status;
	private String mai_name;
	private String mai_address;
	/**
	 * The only int field, so it reads 0 rather than null when unset.
	 */
	private int mai_fetch_type;
	private String mai_safe_trade;
	private String pt_name;
	private String desc;
	private String mobile;
	private String addtime;
	private String paytime;

	public String getSn() {
		return sn;
	}
	public String getName() {
		return name;
	}
	public String getMoney() {
		return money;
	}
	public String getStatus() {
		return status;
	}
	public String getMai_name() {
		return mai_name;
	}
	public String getMai_address() {
		return mai_address;
	}
	public int getMai_fetch_type() {
		return mai_fetch_type;
	}
	public String getMai_safe_trade() {
		return mai_safe_trade;
	}
	public String getPt_name() {
		return pt_name;
	}
	public String getDesc() {
		return desc;
	}
	public String getMobile() {
		return mobile;
	}
	public String getAddtime() {
		return addtime;
	}
	public String getPaytime() {
		return paytime;
	}
}
