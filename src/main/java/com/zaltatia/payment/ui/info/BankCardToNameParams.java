package com.zaltatia.payment.ui.info;

/**
 * 卡号识别参数
 */
public class BankCardToNameParams {

	private String cardNum;

	public String getCardNum() {
		return cardNum;
	}
}
