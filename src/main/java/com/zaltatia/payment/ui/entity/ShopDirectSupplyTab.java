/*
 * Holds a getter-only pair of tab name and image string, filled only by reflection.
 */
package com.zaltatia.payment.ui.entity;

public class ShopDirectSupplyTab {
	private String name;
	private String img;

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}
}
