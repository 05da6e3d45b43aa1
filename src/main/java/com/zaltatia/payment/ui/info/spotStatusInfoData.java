package com.zaltatia.payment.ui.info;

/**
 * spotStatusInfo 的 data: {"status":""}
 */
public class spotStatusInfoData {

	private String status;

	public String getStatus() {
		return status;
	}
}
