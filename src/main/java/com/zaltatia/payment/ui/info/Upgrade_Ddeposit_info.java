package com.zaltatia.payment.ui.info;

public class Upgrade_Ddeposit_info {

	private ResultInfo result;
	private depositInfo data;

	public ResultInfo getResult() {
		return result;
	}
	public depositInfo getData() {
		return data;
	}
}
