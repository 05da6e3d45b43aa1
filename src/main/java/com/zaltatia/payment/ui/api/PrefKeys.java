/*
 * Names of SharedPreferences files and of keys inside them; SpManager.saveCashData pairs
 * cashPrefsName with cashTypeKey.
 */
package com.zaltatia.payment.ui.api;

/**
 * SharedPreferences键名称的存放类
 */
public class PrefKeys {

	public static String userPrefsName = "sp_user";
	public static String cashPrefsName = "sp_cash_type";

	public static String uidKey = "uid";

	public static String tokenKey = "access_token";

	public static String cashTypeKey = "cash_type";
}
