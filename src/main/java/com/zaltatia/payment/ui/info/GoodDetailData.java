/*
 * Holds the full detail of one product: name, prices, postage, sale and favourite counts,
 * commission, desc, comment count, images and a list of GoodSize variants, all exposed only
 * through getters.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * 商品详情
 */
public class GoodDetailData {

	private String name;
	/**
	 * Prices, postage and counts are strings; compare or add them only after parsing, since text
	 * order differs from numeric order, for example "9" sorts after "10".
	 */
	private String price;
	private String market_price;
	private String postage;
	private String sale_count;
	private String fav_count;
	private String commission;
	private String desc;
	private String comment_count;
	private String img;//逗号分隔
	private ArrayList<GoodSize> size;

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getPostage() {
		return postage;
	}

	public String getSale_count() {
		return sale_count;
	}

	public String getFav_count() {
		return fav_count;
	}

	public String getCommission() {
		return commission;
	}

	public String getDesc() {
		return desc;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getImg() {
		return img;
	}

	public ArrayList<GoodSize> getSize() {
		return size;
	}
}
