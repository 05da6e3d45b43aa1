/*
 * Holds the good, middle and bad review counts with the review list; the counts are strings, so
 * sums or percentages need parsing first, and getList returns the stored list itself.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * 商品评价列表
 */
public class GoodCommentData {

	private String good_count;//好评
	private String middle_count;//中评
	private String bad_count;//差评
	private ArrayList<GoodComment> list;

	public String getGood_count() {
		return good_count;
	}

	public String getMiddle_count() {
		return middle_count;
	}

	public String getBad_count() {
		return bad_count;
	}

	public ArrayList<GoodComment> getList() {
		return list;
	}
}
