/*
 * Shared static values: the global charset, order type labels, in-memory cache maps, help page
 * URLs built from AppConfig.serverUrl, and key strings that SpManager uses for preference files
 * and entries.
 */
package com.zaltatia.payment.ui.api;

import android.os.Environment;

import java.util.HashMap;

public class AppConstants {

	// 全局字符编码
	public static String charset = "utf-8";
	// 订单类型
	public static String[] orderTypes = { "网购", "货款", "旅游", "票务", "其它" };

	public static HashMap<String, String> cacheMap = new HashMap<String, String>();
	public static HashMap<String, String> pendingCacheMap = new HashMap<String, String>();
	public static int maxCacheSize = 100;

	public static String videoDir = android.os.Environment.getExternalStorageDirectory().toString() + "/yunshang/Vedio/";

	/**
	 * These final fields are built once, when the class initializes, so changing
	 * AppConfig.serverUrl afterwards does not change these URLs.
	 */
	public static final String helpUrlOne =  AppConfig.serverUrl +  "wap.php/web/content/id/1";
	public static final String helpUrlTwo =  AppConfig.serverUrl +  "wap.php/web/content/id/2";
	public static final String helpUrlThree =  AppConfig.serverUrl +  "wap.php/web/content/id/3";
	/**
	 * SpManager stores the JSON list of push messages under this key, inside a preference file
	 * named after the saved username.
	 */
	public static String messageKey = "message";
	public static String bankNoKey = "bank_no";
	public static String incomeKey = "my_income";
	public static String orderFormKey = "order_form_manage";
	public static String otherKey = "other";
	public static String cancelDotKey = "cancle_dot";
	/**
	 * SpManager uses this value as a preferences file name, not as a key inside a file.
	 */
	public static String historyBankCardKey = "HISTORY_DEAL_BANK_CARD_NUM";
	/*** 转账银行保存key */
	public static String historyBankNameKey = "history_deal_bank_name";
}
