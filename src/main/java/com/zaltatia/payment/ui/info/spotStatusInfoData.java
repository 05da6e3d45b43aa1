package com.zaltatia.payment.ui.info;

public class spotStatusInfoData {

	private String status;

	public String getStatus() {
		return status;
	}
}
