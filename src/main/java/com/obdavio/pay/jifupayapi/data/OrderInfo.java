/*
 * Mutable bean carrying one order's id, amount, params, goods name and coordinates, each as a
 * String behind a getter and setter. Nothing here parses amount or range-checks latitude and
 * longitude, so any format rule is kept by the code that fills them.
 */
package com.obdavio.pay.jifupayapi.data;

public class OrderInfo {
	private String orderId;
	private String amount;
	private String params;
	private String goodsname;
	private String latitude;
	private String longitude;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
