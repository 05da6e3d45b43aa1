/*
 * Holds one type string, exposed only through a getter, so it is null unless set by other means.
 */
package com.zaltatia.payment.ui.info;

/**
 * 收入参数
 */
public class IncomeInfo {

	private String type;

	public String getType() {
		return type;
	}
}
