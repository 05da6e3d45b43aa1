/*
 * Holds a shorter product record for a market listing: id, n_status, name, price, commission and
 * thumb, all strings with getters and no setters, so values stay null unless set by other means.
 */
package com.zaltatia.payment.ui.info;

/**
 * 集市商品
 */
public class GoodListInfo2 {

	private String id;
	private String n_status;
	private String name;
	private String price;
	private String commission;
	private String thumb;

	public String getId() {
		return id;
	}

	public String getN_status() {
		return n_status;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getCommission() {
		return commission;
	}

	public String getThumb() {
		return thumb;
	}
}
