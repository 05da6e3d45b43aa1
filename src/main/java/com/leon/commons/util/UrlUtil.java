package com.leon.commons.util;

import com.zaltatia.payment.ui.api.AppConfig;

/**
 * 服务器返回的图片/页面地址补全
 */
public class UrlUtil {

	/**
	 * Server values may be paths like "/upload/a.jpg" or "upload/a.jpg"; these are put under AppConfig.serverUrl.
	 * Addresses that already have a scheme (http://, https://, file://) and null or "" are returned unchanged.
	 */
	public static String normalizeUrl(String url) {
		if (url == null || url.length() == 0 || url.contains("://")) {
			return url;
		}
		String base = AppConfig.serverUrl;
		if (!base.endsWith("/")) {
			base = base + "/";
		}
		while (url.startsWith("/")) {
			url = url.substring(1);
		}
		return base + url;
	}

	public static String getImageUrl(String url) {
		return normalizeUrl(url);
	}
}
