package com.leon.commons.imgutil;

import android.util.Log;

/**
 * Logs like LogUtil, tagged with the calling class and line.
 */
public class Logger {
	public static void error(String msg) {
		// Called from here, getCallerLocation's third frame is the code that called error.
		Log.e(LogUtil.getCallerLocation(), msg);
	}
}
