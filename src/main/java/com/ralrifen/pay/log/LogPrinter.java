/*
 * Formats log messages and sends them to Android's Log under a tag taken from the first calling
 * class. configure must run before debug or error, because both read the config it creates.
 */
package com.ralrifen.pay.log;

import android.util.Log;

import java.util.Locale;

/**
 * 从调用堆栈中构建日志的TAG。
 */
public final class LogPrinter {

	private String defaultTag = "<unknown>";

	private String tag = defaultTag;

	private LogConfig config = null;

	private String buildMessage(String format, Object... args) {
		// Calls without arguments pass an empty array, not null, so their format string still goes
		// through String.format.
		String msg = args != null ? String.format(Locale.US, format, args)
				: format;
		String caller = defaultTag;

		if (config.isEnabled()) {
			StackTraceElement[] stacks = new Throwable().fillInStackTrace()
					.getStackTrace();
			// The loop starts at index 3, so the three innermost stack frames are never used as
			// the caller.
			int i, depth = 3;
			for (i = depth; i < stacks.length; i++) {
				Class<?> clazz = stacks[i].getClass();
				if (clazz.equals(AppLogger.class)) { // ignore this class
					continue;
				}
				String callServiceName = stacks[i].getClassName();
				// The tag is set only once, from the first caller's fully qualified class name,
				// and is kept for all later messages.
				if (defaultTag.equals(tag)) {
					tag = callServiceName;
				}

				// For example, "com.ralrifen.pay.act.Outer$Inner" becomes "Inner", which gives a
				// caller string like "Inner.onSuccess[第42行]".
				callServiceName = callServiceName
						.substring(callServiceName.lastIndexOf('.') + 1);
				callServiceName = callServiceName.substring(callServiceName
						.lastIndexOf('$') + 1);

				caller = callServiceName + "." + stacks[i].getMethodName()
						+ "[第" + stacks[i].getLineNumber() + "行]";

				break;
			}

			return String.format(Locale.US, "[%s] path:%s", msg, caller);
		} else {
			return String.format(Locale.US, "%s", msg);
		}
	}

	public LogConfig configure(String tag) {
		if (config == null) {
			config = new LogConfig();
		}

		if (tag != null && !"".equals(tag))
			this.tag = tag;
		return config;
	}

	public void debug(String format, Object... args) {
		if (config.getLevel().equals(LogConfig.LogLevel.debugAll)
				|| config.getLevel().equals(LogConfig.LogLevel.d)) {
			String msg = buildMessage(format, args);
			Log.d(tag, msg);
		}
	}

	public void error(String format, Object... args) {
		if (config.getLevel().equals(LogConfig.LogLevel.debugAll)
				|| config.getLevel().equals(LogConfig.LogLevel.e)) {
			String msg = buildMessage(format, args);
			Log.e(tag, msg);
		}
	}

} // class end
