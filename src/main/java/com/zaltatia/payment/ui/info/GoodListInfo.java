/*
 * Describes one product for lists and editing: ids, name, desc, prices, commission, stock, sales,
 * images, status codes, gcid and upid, freight and size variants, plus wap links, sale price and
 * rate, pf_num values and rc and rm fields. It also carries a page number p, so one object can
 * serve as a list request. It is Serializable, and its size list holds GoodSize, which is
 * Serializable too, so a whole instance with its variants can be serialized. Some fields have
 * setters; the rest can only be read here.
 */
package com.zaltatia.payment.ui.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品
 */
public class GoodListInfo implements Serializable {

	/**
	 * Fixed at 1; changing it makes instances serialized earlier fail to deserialize, because Java
	 * checks this value on reading.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String desc;
	private String price;
	private String market_price;
	private String commission;
	private String stock;
	private String sale_count;
	private String thumb;
	private String img;//逗号分隔
	private String status;//1 上架 0 下架
	private String n_status;//0 未入库 1 上架 2 入库未上架
	private String type;//0 自营 1 品牌分销 2 集市 3 微商直供
	/**
	 * An int, unlike the string status fields, so it reads 0 rather than null when unset.
	 */
	private int market_status;
	private String gcid;
	private String upid;
	/**
	 * Unlike the string prices, freight is a float that reads 0 when unset, so a missing value and
	 * a zero freight look the same.
	 */
	private float freight;//运费
	private ArrayList<GoodSize> size;
	private String wap;
	private String wap_new;
	private String sale_price;
	private String sale_rate;
	private String pf_num;
	private String pf_num_optional;
	private String rcid;
	private String rcimg;
	private String rmid;
	private String stick_img;
	private String p;//页码 (请求参数)

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getCommission() {
		return commission;
	}

	public String getStock() {
		return stock;
	}

	public String getSale_count() {
		return sale_count;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getN_status() {
		return n_status;
	}

	public void setN_status(String n_status) {
		this.n_status = n_status;
	}

	public String getType() {
		return type;
	}

	public int getMarket_status() {
		return market_status;
	}

	public void setMarket_status(int market_status) {
		this.market_status = market_status;
	}

	public String getGcid() {
		return gcid;
	}

	public String getUpid() {
		return upid;
	}

	public float getFreight() {
		return freight;
	}

	public void setFreight(float freight) {
		this.freight = freight;
	}

	public ArrayList<GoodSize> getSize() {
		return size;
	}

	/**
	 * Stores the given list reference rather than a copy, so later changes the caller makes to
	 * that list show up here.
	 */
	public void setSize(ArrayList<GoodSize> size) {
		this.size = size;
	}

	public String getWap() {
		return wap;
	}

	public String getWap_new() {
		return wap_new;
	}

	public String getSale_price() {
		return sale_price;
	}

	public String getSale_rate() {
		return sale_rate;
	}

	public String getPf_num() {
		return pf_num;
	}

	public String getPf_num_optional() {
		return pf_num_optional;
	}

	public String getRcid() {
		return rcid;
	}

	public String getRcimg() {
		return rcimg;
	}

	public String getRmid() {
		return rmid;
	}

	public String getStick_img() {
		return stick_img;
	}

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}
}
