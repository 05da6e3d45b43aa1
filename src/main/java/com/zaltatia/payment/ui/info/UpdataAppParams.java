/*
 * Sends version_code as a String, so a numeric version must be converted by the caller.
 */
package com.zaltatia.payment.ui.info;

/**
 * 版本检查参数
 */
public class UpdataAppParams {

	private String version_code;

	public String getVersion_code() {
		return version_code;
	}
	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}
}
