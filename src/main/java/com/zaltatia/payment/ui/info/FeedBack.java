/*
 * Collects feedback values: content, mobile, name, title and type, each with a setter. name and
 * title have no getters, so other code cannot read them back through this class once set.
 */
package com.zaltatia.payment.ui.info;

/**
 * 意见反馈参数
 */
public class FeedBack {

	private String content;
	private String mobile;
	private String name;
	private String title;
	private String type;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
