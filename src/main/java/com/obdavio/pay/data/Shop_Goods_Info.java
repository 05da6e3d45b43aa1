/*
 * Mutable bean holding the parameters of a goods search in a shop. All seven fields are Strings
 * with plain getters and setters, and there are no defaults, checks or conversions, so any field
 * that is never set stays null.
 */
package com.obdavio.pay.data;

/**店铺 商品搜索*/
public class Shop_Goods_Info {
	//数据参数
	private String psize;
	private String subclass;
	private String keyword;
	private String order_type;
	/**
	 * sort and order_type are separate fields, and nothing here links them or limits their values.
	 */
	private String sort;
	private String gcid;
	private String p;
	
	public String getPsize() {
		return psize;
	}
	public void setPsize(String psize) {
		this.psize = psize;
	}
	public String getSubclass() {
		return subclass;
	}
	public void setSubclass(String subclass) {
		this.subclass = subclass;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getOrder_type() {
		return order_type;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getGcid() {
		return gcid;
	}
	public void setGcid(String gcid) {
		this.gcid = gcid;
	}
	public String getP() {
		return p;
	}
	public void setP(String p) {
		this.p = p;
	}
}
