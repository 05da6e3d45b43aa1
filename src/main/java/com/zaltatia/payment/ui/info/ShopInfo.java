/*
 * Describes a shop and its owner: names, contact fields, address parts, counts, commission
 * figures, an update flag and a market status. It implements Serializable, and every field is a
 * String, float, int or boolean. Logo and background each have two pairs of accessors that read
 * and write the same field.
 */
package com.zaltatia.payment.ui.info;

import java.io.Serializable;

public class ShopInfo implements Serializable {

	private String desc;
	/**
	 * Like ordershop_count, this count is kept as a string; neither value is counted or parsed
	 * here.
	 */
	private String shop_total;//门店总数
	private String name;
	private String weixin;
	private String logo;
	private String background;
	private String addtime;
	private String commission_usable;//可使用佣金
	/**
	 * Starts false. It is read with isUpdateCommission and written with setUpdateCommission, which
	 * follows the bean naming for booleans.
	 */
	private boolean isUpdateCommission = false;
	private String ordershop_count;//订单数
	private String us_name;//用户名
	private String mobile;//手机
	private String wap;//wap站
	private String order_close_time;//订单关闭时间
	/**
	 * The three rate fields are floats defaulting to 0.0. No setter recomputes
	 * commission_rate_total when the other two change.
	 */
	private float commission_rate_total;//入账比率总与
	private float commission_rate_zj;//平台佣比例
	private float commission_rate_cj;//套餐佣金比例
	private String province;//省
	private String city;//市
	private String area;//区
	private String address;//地址
	/**
	 * Defaults to 0, and the setter accepts any int, not only the two values listed.
	 */
	private int market_status = 0;// 订单界面跳转  1 平台 ；2营销平台
	
	
	/**
	 * Leaves every field at its default: null strings, zero numbers, a false flag and
	 * market_status 0.
	 */
	public ShopInfo() {
		super();
	}
	/**
	 * Sets only name, weixin, logo and background; every other field keeps its default.
	 */
	public ShopInfo(String name, String weixin, String logo, String background) {
		super();
		this.name = name;
		this.weixin = weixin;
		this.logo = logo;
		this.background = background;
	}
	public String getShop_total() {
		return shop_total;
	}
	public void setShop_total(String shop_total) {
		this.shop_total = shop_total;
	}
	public String getCommission_usable() {
		return commission_usable;
	}
	public void setCommission_usable(String commission_usable) {
		this.commission_usable = commission_usable;
	}
	public String getOrdershop_count() {
		return ordershop_count;
	}
	public void setOrdershop_count(String ordershop_count) {
		this.ordershop_count = ordershop_count;
	}
	public int getMarket_status() {
		return market_status;
	}
	public void setMarket_status(int market_status) {
		this.market_status = market_status;
	}
	public boolean isUpdateCommission() {
		return isUpdateCommission;
	}
	public void setUpdateCommission(boolean isUpdateCommission) {
		this.isUpdateCommission = isUpdateCommission;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getOrder_close_time() {
		return order_close_time;
	}
	public void setOrder_close_time(String order_close_time) {
		this.order_close_time = order_close_time;
	}
	public float getCommission_rate_total() {
		return commission_rate_total;
	}
	public void setCommission_rate_total(float commission_rate_total) {
		this.commission_rate_total = commission_rate_total;
	}
	public float getCommission_rate_zj() {
		return commission_rate_zj;
	}
	public void setCommission_rate_zj(float commission_rate_zj) {
		this.commission_rate_zj = commission_rate_zj;
	}
	public float getCommission_rate_cj() {
		return commission_rate_cj;
	}
	public void setCommission_rate_cj(float commission_rate_cj) {
		this.commission_rate_cj = commission_rate_cj;
	}
	public String getWap() {
		return wap;
	}
	public void setWap(String wap) {
		this.wap = wap;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getUs_name() {
		return us_name;
	}
	public void setUs_name(String us_name) {
		this.us_name = us_name;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getBackground() {
		return background;
	}
	public void setBackground(String background) {
		this.background = background;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getWeixin() {
		return weixin;
	}
	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
	/**
	 * Alias of getLogo. Both read the same logo field, so setting through either setLogo or
	 * setLogoURL changes what both getters return.
	 */
	public String getLogoURL() {
		return logo;
	}
	public void setLogoURL(String logo) {
		this.logo = logo;
	}
	/**
	 * Same as getBackground, since both are backed by the background field; for example, after
	 * setBackground(a), getBackgroundURL() returns a.
	 */
	public String getBackgroundURL() {
		return background;
	}
	public void setBackgroundURL(String background) {
		this.background = background;
	}

}
