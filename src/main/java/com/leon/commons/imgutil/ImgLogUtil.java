package com.leon.commons.imgutil;

import android.util.Log;

/**
 * Logs like LogUtil, tagged with the calling class and line.
 */
public class ImgLogUtil {
	public static void info(String msg) {
		// Called from here, getCallerLocation's third frame is the code that called info.
		Log.i(LogUtil.getCallerLocation(), msg);
	}
}
