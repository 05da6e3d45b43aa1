package com.zaltatia.payment.ui.info;

public class RcodeInfo {

	private ResultInfo result;

	public ResultInfo getResult() {
		return result;
	}
}
