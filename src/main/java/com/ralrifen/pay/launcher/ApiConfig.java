/*
 * Builds the gateway invoke URL once at class load, from the paygateUrl system property or a
 * built-in default base.
 */
package com.ralrifen.pay.launcher;

/**
 * API说明接口
 */
public final class ApiConfig {

	public static class ServerUrls {
	    private static String serverBase = System.getProperty("paygateUrl", "http://203.0.113.10:8070/");

		// api:支付大接口
        public static final String invokeUrl = serverBase + "rc-server/org/standardInvoke";
	}
}
