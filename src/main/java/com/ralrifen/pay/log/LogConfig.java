/*
 * Holds the logging switch and level that LogPrinter reads. The defaults are enabled and debugAll.
 */
package com.ralrifen.pay.log;

public final class LogConfig {

	private static boolean enabled = true;

	private LogLevel level = LogLevel.debugAll;

	public LogLevel getLevel() {
		return level;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public static enum LogLevel {
		online, debugAll, i, d, e;
	}
}
