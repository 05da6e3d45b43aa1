package com.zaltatia.payment.ui.info;

/**
 * 供应商子分类
 */
public class CategoryList {

	private String gcid;
	private String gcname;
	private String img;

	public String getGcid() {
		return gcid;
	}

	public String getGcname() {
		return gcname;
	}

	public String getImg() {
		return img;
	}
}
