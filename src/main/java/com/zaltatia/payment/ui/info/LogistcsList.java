/*
 * Holds one courier name string, read through its only getter.
 */
package com.zaltatia.payment.ui.info;

/**
 * 快递公司
 */
public class LogistcsList {

	private String name;

	public String getName() {
		return name;
	}
}
