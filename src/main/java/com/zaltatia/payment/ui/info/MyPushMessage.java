package com.zaltatia.payment.ui.info;

public class MyPushMessage {

	private ResultInfo result;
	private MessageData data;

	public ResultInfo getResult() {
		return result;
	}
	public MessageData getData() {
		return data;
	}
}
