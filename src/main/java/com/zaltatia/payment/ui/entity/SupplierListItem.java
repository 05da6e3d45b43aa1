/*
 * Holds a getter-only list entry with a shop's id, name and logo, all as Strings.
 */
package com.zaltatia.payment.ui.entity;

public class SupplierListItem {
	private String id;
	private String shop_name;
	private String shop_logo;

	public String getId() {
		return id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getShop_logo() {
		return shop_logo;
	}
}
