/*
 * Represents a supplier good with getters and setters, so it can be read after being filled from
 * outside and also built or edited field by field in code. Price, stock, sale count and brokerage
 * are held as text, so any arithmetic on them needs parsing by the caller. Only code, status and
 * add_count are ints; they default to 0 when never set.
 */
package com.zaltatia.payment.ui.info;

/**
 * 供应商商品
 */
public class goodInfo {

	private int code;
	private String msg;
	private String count;
	private String id;
	private String upid;
	private String name;
	private String price;
	private String stock;
	private String sale_count;
	private String desc;
	private String thumb;
	private String img;
	private int status;
	private String addtime;
	private int add_count;
	/**
	 * is_add is a String, so checks on it compare text, not a boolean.
	 */
	private String is_add;
	private String brokerage;

	public void setCode(int code) {
		this.code = code;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUpid() {
		return upid;
	}
	public void setUpid(String upid) {
		this.upid = upid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public String getSale_count() {
		return sale_count;
	}
	public void setSale_count(String sale_count) {
		this.sale_count = sale_count;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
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
	public void setStatus(int status) {
		this.status = status;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public int getAdd_count() {
		return add_count;
	}
	public void setAdd_count(int add_count) {
		this.add_count = add_count;
	}
	public String getIs_add() {
		return is_add;
	}
	public void setIs_add(String is_add) {
		this.is_add = is_add;
	}
	public String getBrokerage() {
		return brokerage;
	}
	public void setBrokerage(String brokerage) {
		this.brokerage = brokerage;
	}
}
