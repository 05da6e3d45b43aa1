/*
 * Wraps the single string field CARD_DIS in a bean with one getter and one setter.
 */
package com.zaltatia.payment.ui.info;

public class BankCardToNameData {
	private String CARD_DIS;

	public String getCARD_DIS() {
		return CARD_DIS;
	}

	public void setCARD_DIS(String cARD_DIS) {
		CARD_DIS = cARD_DIS;
	}
}
