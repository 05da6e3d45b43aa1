/*
 * A favourited supplier entry. It resembles Provider but adds upid and lacks favs, so the two
 * classes are not interchangeable.
 */
package com.zaltatia.payment.ui.info;

/**
 * 收藏的供应商
 */
public class ProviderShop {

	private String upid;
	private String shop_name;
	private String shop_logo;
	private String comp_add;
	private String comp_tel;

	public String getUpid() {
		return upid;
	}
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
}
