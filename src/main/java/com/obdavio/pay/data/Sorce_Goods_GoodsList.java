/*
 * Mutable bean for one line item inside a Sorce_Goods_Data order. It holds the price, quantity,
 * product identity and image, two rate fields and the inviter's details. Each field is a String
 * with a plain getter and setter.
 */
package com.obdavio.pay.data;

public class Sorce_Goods_GoodsList {
	/**
	 * price and num are plain text, so a line total has to be parsed by the caller, for example
	 * "12.50" and "2" give 25.00; nothing here computes or checks it.
	 */
	private String price;
	private String num;
	/**
	 * upid and from_usid repeat fields of Sorce_Goods_Data, and nothing here keeps the two copies
	 * in step.
	 */
	private String upid;
	private String from_usid;
	private String name; // 商品名称
	private String gid; // 商品唯一id
	private String thumb; // 商品的图片
	/**
	 * Both rate fields are stored as given, with no check on their format or range.
	 */
	private String commission_rate; // 佣金
	private String platform_rate;
	private String up_name; // 邀请人名字
	private String up_mobile; // 邀请人手机号

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getUpid() {
		return upid;
	}

	public void setUpid(String upid) {
		this.upid = upid;
	}

	public String getFrom_usid() {
		return from_usid;
	}

	public void setFrom_usid(String from_usid) {
		this.from_usid = from_usid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getCommission_rate() {
		return commission_rate;
	}

	public void setCommission_rate(String commission_rate) {
		this.commission_rate = commission_rate;
	}

	public String getPlatform_rate() {
		return platform_rate;
	}

	public void setPlatform_rate(String platform_rate) {
		this.platform_rate = platform_rate;
	}

	public String getUp_name() {
		return up_name;
	}

	public void setUp_name(String up_name) {
		this.up_name = up_name;
	}

	public String getUp_mobile() {
		return up_mobile;
	}

	public void setUp_mobile(String up_mobile) {
		this.up_mobile = up_mobile;
	}

}
