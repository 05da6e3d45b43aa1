/*
 * Same shape as GrandchildCount, but the id field is named lfid, without the underscore.
 */
package com.zaltatia.payment.ui.info;

/**
 * 各等级人数
 */
public class GrandchildUsers {

	private String lfid;
	private String count;

	public String getLfid() {
		return lfid;
	}

	public String getCount() {
		return count;
	}
}
