/*
 * Carries the CategoryList entries; getList hands back the stored ArrayList itself, so changes to
 * it change this object.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * CategoryListInfo 的 data: {"list":[...]}
 */
public class CategoryListInfoData {

	private ArrayList<CategoryList> list;

	public ArrayList<CategoryList> getList() {
		return list;
	}
}
