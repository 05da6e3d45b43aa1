/*
 * Pairs a ResultInfo status with GoodCommentData, the review counts and the GoodComment list.
 */
package com.zaltatia.payment.ui.info;

/**
 * 商品评价返回 (goods&a=goodsComment)
 */
public class GoodCommentInfo {

	private ResultInfo result;
	private GoodCommentData data;

	public ResultInfo getResult() {
		return result;
	}

	public GoodCommentData getData() {
		return data;
	}
}
