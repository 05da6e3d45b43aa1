/*
 * Unlike most replies here, result is a bare int rather than a ResultInfo, and body is text.
 */
package com.zaltatia.payment.ui.info;

/**
 * T+0 提现返回 {"result":0,"body":"..."}
 */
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
