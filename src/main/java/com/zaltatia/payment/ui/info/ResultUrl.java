package com.zaltatia.payment.ui.info;

public class ResultUrl {

	private String url;

	public String getUrl() {
		return url;
	}
}
