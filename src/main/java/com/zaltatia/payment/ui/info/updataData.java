/*
 * Holds is_update, version_desc and down_url as text; is_update is a String, so readers compare
 * text.
 */
package com.zaltatia.payment.ui.info;

/**
 * 版本信息
 */
public class updataData {

	private String is_update;
	private String version_desc;
	private String down_url;

	public String getIs_update() {
		return is_update;
	}
	public String getVersion_desc() {
		return version_desc;
	}
	public String getDown_url() {
		return down_url;
	}
}
