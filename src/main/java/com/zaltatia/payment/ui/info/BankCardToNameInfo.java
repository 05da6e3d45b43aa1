/*
 * Pairs a ResultInfo with BankCardToNameData, the type SpotPayActivity casts bank lookup results
 * to.
 */
package com.zaltatia.payment.ui.info;

/**
 * 卡号识别银行返回 (setting&a=disCardName)
 */
public class BankCardToNameInfo {

	private ResultInfo result;
	private BankCardToNameData data;

	public ResultInfo getResult() {
		return result;
	}

	public BankCardToNameData getData() {
		return data;
	}
}
