package com.zaltatia.payment.ui.info;

public class PushMessageInfo {

	private ResultInfo result;
	private PushMessageInfoData data;

	public ResultInfo getResult() {
		return result;
	}
	public PushMessageInfoData getData() {
		return data;
	}
}
