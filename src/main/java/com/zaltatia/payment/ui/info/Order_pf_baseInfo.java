/*
 * One stock order: buyer, amount, status, time, the logistics fields and its goods. It implements
 * Serializable, so its goods list of Order_goodsInfo, which is also Serializable, is written along
 * with it. There are no setters, so only reflective filling sets the fields.
 */
package com.zaltatia.payment.ui.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 进货订单
 */
public class Order_pf_baseInfo implements Serializable {

	private String sn;
	private String name;
	private String mobile;
	private String money;
	private String status;
	private String addtime;
	private String logistics;
	private String logistics_no;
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
	public String getMoney() {
		return money;
	}
	public String getStatus() {
		return status;
	}
	public String getAddtime() {
		return addtime;
	}
	public String getLogistics() {
		return logistics;
	}
	public String getLogistics_no() {
		return logistics_no;
	}
	public ArrayList<Order_goodsInfo> getGoods() {
		return goods;
	}
}
