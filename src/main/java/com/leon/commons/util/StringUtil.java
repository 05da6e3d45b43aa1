package com.leon.commons.util;

/**
 * 字符串工具
 */
public class StringUtil {
	private static StringUtil instance;

	private StringUtil() {
	}

	public static synchronized StringUtil getInstance() {
		if (instance == null) {
			instance = new StringUtil();
		}
		return instance;
	}

	/**
	 * True for null and for "" only; text of blanks counts as not empty.
	 */
	public boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Exact comparison; two nulls are equal, null and any text are not.
	 */
	public boolean isEqual(String str1, String str2) {
		if (str1 == null) {
			return str2 == null;
		}
		return str1.equals(str2);
	}
}
