package com.leon.commons.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

	/**
	 * Unix time in seconds to the local date "yyyy-MM-dd". Null or empty gives "".
	 */
	public static String formatTime(String seconds) {
		if (seconds == null || seconds.length() == 0) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		return format.format(new Date(Long.parseLong(seconds.trim()) * 1000));
	}
}
