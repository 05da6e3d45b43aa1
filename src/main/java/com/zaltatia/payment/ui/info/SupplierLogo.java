/*
 * A logo paired with its upid, both read-only Strings.
 */
package com.zaltatia.payment.ui.info;

/**
 * 供应商 logo
 */
public class SupplierLogo {

	private String logo;
	private String upid;

	public String getLogo() {
		return logo;
	}
	public String getUpid() {
		return upid;
	}
}
