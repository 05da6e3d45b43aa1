package com.zaltatia.payment.ui.info;

public class T0_TradQuery_Result_Error {

	private String body;

	public String getBody() {
		return body;
	}
}
