/*
 * Wraps android.util.Log info, error and debug calls behind one static switch, tagging each
 * message with the calling class and line read from a fresh stack trace.
 */
package com.leon.commons.imgutil;

import android.util.Log;

public class LogUtil {
	private static boolean enabled = true;

	public static void i(String infoMessage) {
		if (enabled) {
			Log.i(getCallerLocation(), infoMessage);
		}
	}

	public static void e(String infoMessage) {
		if (enabled) {
			Log.e(getCallerLocation(), infoMessage);
		}
	}

	public static void d(String infoMessage) {
		if (enabled) {
			Log.d(getCallerLocation(), infoMessage);
		}
	}

	// Builds a "ClassName.lineNumber" tag from the frame that called the logging method
	public static String getCallerLocation() {
		StringBuffer result = new StringBuffer();
		StackTraceElement[] traces = new Throwable().getStackTrace();
		// Frame 2 skips this method and the i, e or d wrapper, so the tag names the right caller
		// only when reached through one of those wrappers.
		result.append(traces[2].getClassName()).append(".")
				.append(traces[2].getLineNumber());
		return result.toString();
	}

}
