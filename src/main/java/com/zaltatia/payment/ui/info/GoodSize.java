/*
 * Describes one size variant of a product with id, name, price, stock and status. It is
 * Serializable so it can be serialized inside a GoodListInfo.
 */
package com.zaltatia.payment.ui.info;

import java.io.Serializable;

/**
 * 商品规格
 */
public class GoodSize implements Serializable {

	/**
	 * Fixed at 1; changing it stops instances serialized earlier from being read back.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String price;
	private String stock;
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	/**
	 * status can be set but has no getter in this class.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
}
