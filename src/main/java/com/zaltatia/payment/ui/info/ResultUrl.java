/*
 * Holds only the uploaded file's url, read-only; it is null if the reply lacks it.
 */
package com.zaltatia.payment.ui.info;

/**
 * 文件上传返回的 data
 */
public class ResultUrl {

	private String url;

	public String getUrl() {
		return url;
	}
}
