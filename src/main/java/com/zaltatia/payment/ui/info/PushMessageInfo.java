/*
 * Status plus the wrapper whose list holds the push messages.
 */
package com.zaltatia.payment.ui.info;

/**
 * 消息列表返回 (msg&a=pushList)
 */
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
