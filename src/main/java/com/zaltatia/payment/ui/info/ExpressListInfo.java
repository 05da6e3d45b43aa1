/*
 * One tracking step: a time string and its context text, both exposed only through getters.
 */
package com.zaltatia.payment.ui.info;

/**
 * 物流轨迹
 */
public class ExpressListInfo {

	private String time;
	private String context;

	public String getTime() {
		return time;
	}

	public String getContext() {
		return context;
	}
}
