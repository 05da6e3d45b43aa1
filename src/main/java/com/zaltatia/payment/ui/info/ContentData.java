/*
 * Holds one setting as a skey and svalue pair; only skey has a setter, so svalue can only be read
 * here.
 */
package com.zaltatia.payment.ui.info;

/**
 * 设置内容
 */
public class ContentData {

	private String skey;
	private String svalue;

	public String getSkey() {
		return skey;
	}

	public void setSkey(String skey) {
		this.skey = skey;
	}

	public String getSvalue() {
		return svalue;
	}
}
