/*
 * One goods line inside an order. It is Serializable so it can be passed whole, but Java
 * serialization also needs the GoodSize held in size to be serializable. num and price are text.
 */
package com.zaltatia.payment.ui.info;

import java.io.Serializable;

/**
 * 订单中的商品
 */
public class Order_goodsInfo implements Serializable {

	private String name;
	private String num;
	private String price;
	private String thumb;
	private GoodSize size;

	public String getName() {
		return name;
	}
	public String getNum() {
		return num;
	}
	public String getPrice() {
		return price;
	}
	public String getThumb() {
		return thumb;
	}
	public GoodSize getSize() {
		return size;
	}
}
