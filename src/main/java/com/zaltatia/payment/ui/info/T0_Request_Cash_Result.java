package com.zaltatia.payment.ui.info;

public class T0_Request_Cash_Result {

	private int result;
	private String body;

	public int getResult() {
		return result;
	}
	public String getBody() {
		return body;
	}
}
