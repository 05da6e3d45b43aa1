/*
 * One product review: reviewer name, logo, content and addtime, all strings exposed only through
 * getters, so unset fields read as null.
 */
package com.zaltatia.payment.ui.info;

/**
 * 商品评价
 */
public class GoodComment {

	private String name;
	private String logo;
	private String content;
	private String addtime;

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getContent() {
		return content;
	}

	public String getAddtime() {
		return addtime;
	}
}
