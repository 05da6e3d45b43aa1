/*
 * Pairs a ResultInfo status with the category tags; data is the ArrayList itself, not a wrapper
 * object holding a list field.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * 商品分类返回 (goods&a=category): data 是数组
 */
public class GoodsClassifyInfo {

	private ResultInfo result;
	private ArrayList<GoodsClassify> data;

	public ResultInfo getResult() {
		return result;
	}

	public ArrayList<GoodsClassify> getData() {
		return data;
	}
}
