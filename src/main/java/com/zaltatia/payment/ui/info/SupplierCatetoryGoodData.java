/*
 * Supplier home data: two SupplierLogo arrays, logo_list and logo_h_list, plus GoodsCatetory
 * entries. Each of the three lists may be null independently.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * 供应商首页数据
 */
public class SupplierCatetoryGoodData {

	private ArrayList<SupplierLogo> logo_list;
	private ArrayList<SupplierLogo> logo_h_list;
	private ArrayList<GoodsCatetory> list;

	public ArrayList<SupplierLogo> getLogo_list() {
		return logo_list;
	}
	public ArrayList<SupplierLogo> getLogo_h_list() {
		return logo_h_list;
	}
	public ArrayList<GoodsCatetory> getList() {
		return list;
	}
}
