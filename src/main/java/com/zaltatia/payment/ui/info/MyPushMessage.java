/*
 * Pairs a ResultInfo status with one MessageData title and content.
 */
package com.zaltatia.payment.ui.info;

/**
 * 推送消息内容返回 (msg&a=pullJpushMsg)
 */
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
