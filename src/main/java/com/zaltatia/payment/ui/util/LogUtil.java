/*
 * Static debug, error and info hooks that accept a message and return at once.
 */
package com.zaltatia.payment.ui.util;

// 空实现，不输出日志
public class LogUtil {
	public static void debug(String msg){
	}
	
	public static void error(String msg){
	}
	
	public static void info(String msg){
	}
}
