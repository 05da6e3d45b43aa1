package com.zaltatia.payment.ui.info;

/**
 * 集市商品
 */
public class GoodListInfo2 {

	private String name;
	private String price;
	private String commission;
	private String thumb;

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
