/*
 * Carries a success flag and a msg; success defaults to false, so an unset flag reads as failure.
 */
package com.zaltatia.payment.ui.info;

/**
 * 电子签名返回 {"success":true,"msg":"..."}
 */
public class ElecSignResultInfo {

	private boolean success;
	private String msg;

	public boolean getSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}
}
