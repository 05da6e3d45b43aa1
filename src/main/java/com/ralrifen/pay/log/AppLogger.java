/*
 * Static front that forwards debug and error calls to one shared LogPrinter.
 */
package com.ralrifen.pay.log;

/**
 * 可配置的日志输出。
 */
public final class AppLogger {

	private static LogPrinter logImpl = new LogPrinter();

	/**
	 * Creates the printer's config, which debug and error both read. The empty tag keeps the
	 * default tag.
	 */
	private static LogConfig config = logImpl.configure("");

	public static void debug(String format, Object... args) {
		logImpl.debug(format, args);
	}

	public static void error(String format, Object... args) {
		logImpl.error(format, args);
	}

} // class end
