package com.zaltatia.payment.ui.info;

public class QR_PayUrl_Data {

	private ResultInfo result;

	public ResultInfo getResult() {
		return result;
	}
}
