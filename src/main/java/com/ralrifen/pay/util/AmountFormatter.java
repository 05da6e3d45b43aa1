/*
 * Helpers for payment screens: hex text from bytes, a view's on-screen Y, a six-digit serial,
 * conversion between cents and yuan, and left zero-padding of amounts to 12 characters. Only
 * nextSerial keeps state between calls, in a private SharedPreferences file.
 */
package com.ralrifen.pay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.text.DecimalFormat;

/***
 * 交易工具
 */
public final class AmountFormatter {
	private static AmountFormatter instance;
	private AmountFormatter() { }

	/**
	 * 单例模式
	 */
	public static AmountFormatter getInstance() {
		if(instance == null) {
			instance = new AmountFormatter();
		}
		return instance;
	}

	/**
	 * 字节数组转换成16进制字符串
	 * @return 十六进制流式字符串对象
	 */
	public static String toHexString(byte[] bytes) {
		StringBuilder buffer = new StringBuilder();
	
		if (bytes != null) {
			for (byte single : bytes) {
				// Masking with 0xFF maps a negative byte into 0..255, so -1 gives "ff". One-digit
				// results get a leading zero, so 5 gives "05".
				int value = single & 0xFF;
				String str = Integer.toHexString(value);
				if (str.length() < 2) {
					str = "0" + str;
				}
				buffer.append(str);
			}
			return buffer.toString();
		}
		return "";
	}

	/**
	 * 读取View的y轴绝对坐标值
	 * @param view 视图
	 * @return y轴坐标
	 */
	public float getViewY(View view) {
		int[] dims = new int[] { -1, -1 };
		view.getLocationOnScreen(dims);
		return dims[1];
	}

	/**
	 * 组装&生成交易流水号
	 * @param isUpdate 是否自增
	 */
	public String nextSerial(Context context, boolean isUpdate) {
		// Reads the stored counter (1 when absent), increments it if isUpdate is set, commits it
		// synchronously and returns six digits. A stored 41 with isUpdate gives "000042", and a
		// seven-digit 1234567 keeps its first six, "123456".
		SharedPreferences sp = context.getSharedPreferences("PaySdkQuickPass", Context.MODE_PRIVATE);
		
		long preValue = sp.getLong("pAYtRAnSLOgNo", 1L);
		if(isUpdate) {
			++preValue;
		}
		String rearSerial = Long.toString(preValue);
		while(rearSerial.length() < 6) {
			rearSerial = "0" + rearSerial;
		}
		if(rearSerial.length() > 6) {
			rearSerial = rearSerial.substring(0, 6);
		}
		sp.edit().putLong("pAYtRAnSLOgNo", Math.abs(preValue)).putBoolean("isUpdate", false).commit();
		return rearSerial;
	}

	/**
	 * 分转元
	 * @return 带2位小数点的元
	 */
	public String centsToYuan(String cent) {
		String val = "0.00";
		// An empty string gives "0.00"; "1234" gives "12.34" and "5" gives "0.05". Text that is
		// not a number makes parseDouble throw NumberFormatException.
		if(!cent.isEmpty()) {
			Double dv = Double.parseDouble(cent);
			dv = dv / 100;
			DecimalFormat df = new DecimalFormat("##0.00");
			val = df.format(dv);
		}
		return val;
	}

	/**
	 * 元转分
	 */
	public String yuanToCents(String yuan) {
		String cent = "0";
		if(!yuan.isEmpty()) {
			Double dv = Double.parseDouble(yuan);
			dv = dv * 100;
			// Formatting with no decimals rounds the product (half-even by default), so "12.34"
			// gives "1234" even if the double product is slightly off.
			DecimalFormat df = new DecimalFormat("##0");
			cent = df.format(dv);
		}
		return cent;
	}

	/**
	 * 左补0至12位
	 */
	public String padAmount(String val) {
		// Strings of 12 or more characters are returned unchanged; "100" becomes "000000000100".
		int nLen = val.length();
		for(int i = nLen; i < 12; ++i) {
			val = "0" + val;
		}
		return val;
	}
}
