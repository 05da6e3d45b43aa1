package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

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
