/*
 * Pairs an lf_id with a count, both strings, exposed through getters only.
 */
package com.zaltatia.payment.ui.info;

/**
 * 各等级人数
 */
public class GrandchildCount {

	private String lf_id;
	private String count;

	public String getLf_id() {
		return lf_id;
	}

	public String getCount() {
		return count;
	}
}
