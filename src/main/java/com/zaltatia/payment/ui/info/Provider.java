/*
 * Read-only shop details of a supplier: name, logo, address, phone and favs, all Strings. favs is
 * text too, so using it as a count needs parsing.
 */
package com.zaltatia.payment.ui.info;

/**
 * 供应商店铺信息
 */
public class Provider {

	private String shop_name;
	private String shop_logo;
	private String comp_add;
	private String comp_tel;
	private String favs;

	public String getShop_name() {
		return shop_name;
	}
	public String getShop_logo() {
		return shop_logo;
	}
	public String getComp_add() {
		return comp_add;
	}
	public String getComp_tel() {
		return comp_tel;
	}
	public String getFavs() {
		return favs;
	}
}
