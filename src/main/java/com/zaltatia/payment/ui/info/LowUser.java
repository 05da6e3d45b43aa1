/*
 * Holds filter values for listing lower merchants: type, area_id, page and keyword. All four are
 * strings with matching setters, so the page number is passed as text, for example "1", rather
 * than as an int.
 */
package com.zaltatia.payment.ui.info;

/**
 * 下级商户参数
 */
public class LowUser {

	private String type;
	private String area_id;
	private String page;
	private String keyword;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
