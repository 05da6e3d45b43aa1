/*
 * Groups one category's gcid and gcname with the GoodListInfo products under it; gcid is a string
 * here, unlike the int gcid in CategoryList.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * 供应商首页分类
 */
public class GoodsCatetory {

	private String gcid;
	private String gcname;
	private ArrayList<GoodListInfo> glist;

	public String getGcid() {
		return gcid;
	}

	public String getGcname() {
		return gcname;
	}

	public ArrayList<GoodListInfo> getGlist() {
		return glist;
	}
}
