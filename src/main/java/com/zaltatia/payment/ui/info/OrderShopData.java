/*
 * Holds one shop order's detail: sn, name, mobile, type, status, money and logistics fee, add, pay
 * and send times, an address split into province, city, area and address, a message, the logistics
 * company and number, pt_name, mai_safe_trade and the goods as Order_goodsInfo entries. All
 * members are getters, so a missing field reads as null.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * 商城订单详情
 */
public class OrderShopData {

	private String sn;
	private String name;
	private String mobile;
	private String type;
	private String status;
	/**
	 * money and logistics_fee are separate strings; a total that combines them must parse both
	 * first, since "10.00" and "5.00" make 15.00 as numbers but "10.005.00" when joined as text.
	 */
	private String money;
	private String logistics_fee;
	private String addtime;
	private String paytime;
	private String sendtime;
	private String province;
	private String city;
	private String area;
	private String address;
	private String message;
	/**
	 * logistics and logistics_no share their names with the two fields of Logistics_noInfo, so a
	 * tracking query can be filled from them through its setters.
	 */
	private String logistics;
	private String logistics_no;
	private String pt_name;
	private String mai_safe_trade;
	private ArrayList<Order_goodsInfo> goods;

	public String getSn() {
		return sn;
	}
	public String getName() {
		return name;
	}
	public String getMobile() {
		return mobile;
	}
	public String getType() {
		return type;
	}
	public String getStatus() {
		return status;
	}
	public String getMoney() {
		return money;
	}
	public String getLogistics_fee() {
		return logistics_fee;
	}
	public String getAddtime() {
		return addtime;
	}
	public String getPaytime() {
		return paytime;
	}
	public String getSendtime() {
		return sendtime;
	}
	public String getProvince() {
		return province;
	}
	public String getCity() {
		return city;
	}
	public String getArea() {
		return area;
	}
	public String getAddress() {
		return address;
	}
	public String getMessage() {
		return message;
	}
	public String getLogistics() {
		return logistics;
	}
	public String getLogistics_no() {
		return logistics_no;
	}
	public String getPt_name() {
		return pt_name;
	}
	public String getMai_safe_trade() {
		return mai_safe_trade;
	}
	public ArrayList<Order_goodsInfo> getGoods() {
		return goods;
	}
}
