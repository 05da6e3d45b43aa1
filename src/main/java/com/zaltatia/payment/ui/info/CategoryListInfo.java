/*
 * Pairs a ResultInfo status with a CategoryListInfoData payload; either getter returns null if
 * that part was never set.
 */
package com.zaltatia.payment.ui.info;

/**
 * 供应商子分类返回 (goods&a=provider, 只传 gcid)
 */
public class CategoryListInfo {

	private ResultInfo result;
	private CategoryListInfoData data;

	public ResultInfo getResult() {
		return result;
	}

	public CategoryListInfoData getData() {
		return data;
	}
}
