/*
 * Int result plus a body parsed as a list of rows; a reply whose body is text needs
 * T0_TradQuery_Result_Error instead.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * T+0 交易查询返回 {"result":0,"body":[...]}
 */
public class T0_TradQuery_Result {

	private int result;
	private ArrayList<T0_TradQuery_Result_Body> body;

	public int getResult() {
		return result;
	}
	public ArrayList<T0_TradQuery_Result_Body> getBody() {
		return body;
	}
}
