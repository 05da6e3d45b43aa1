/*
 * Holds a push message title and content, both exposed through getters only.
 */
package com.zaltatia.payment.ui.info;

/**
 * 推送消息内容
 */
public class MessageData {

	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
