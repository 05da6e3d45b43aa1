/*
 * Keeps only the text body; the reply's int result has no field here.
 */
package com.zaltatia.payment.ui.info;

/**
 * T+0 交易查询失败返回 {"result":1,"body":"..."}
 */
public class T0_TradQuery_Result_Error {

	private String body;

	public String getBody() {
		return body;
	}
}
