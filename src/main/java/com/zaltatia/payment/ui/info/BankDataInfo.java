/*
 * Holds only a bank name; it is the element type of both BankInfoData and BankListInfoData.
 */
package com.zaltatia.payment.ui.info;

/**
 * 银行
 */
public class BankDataInfo {

	private String name;

	public String getName() {
		return name;
	}
}
