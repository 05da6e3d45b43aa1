package com.leon.commons.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

	/**
	 * Unix time in seconds, as the server sends it, to "yyyy-MM-dd HH:mm:ss" local time. Null or empty gives "".
	 */
	public static String formatTimestamp(String seconds) {
		if (seconds == null || seconds.length() == 0) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		return format.format(new Date(Long.parseLong(seconds.trim()) * 1000));
	}
}
