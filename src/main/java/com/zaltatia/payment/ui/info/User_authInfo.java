/*
 * Holds four verification file values (card_front, card_back, card_hand, video) as read-only
 * Strings, each null until written from outside.
 */
package com.zaltatia.payment.ui.info;

/**
 * 实名认证文件
 */
public class User_authInfo {

	private String card_front;
	private String card_back;
	private String card_hand;
	private String video;

	public String getCard_front() {
		return card_front;
	}
	public String getCard_back() {
		return card_back;
	}
	public String getCard_hand() {
		return card_hand;
	}
	public String getVideo() {
		return video;
	}
}
