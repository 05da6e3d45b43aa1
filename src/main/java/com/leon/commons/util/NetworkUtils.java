/*
 * Answers connectivity questions through ConnectivityManager: whether the active network is
 * connected, and whether Wi-Fi or mobile data in particular is. The other methods are aliases of
 * these checks.
 */
package com.leon.commons.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

	/**
	 * True when the active network, of any type, is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Without an active network the info is null, which counts as not connected.
		return info != null && info.isConnected();
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isWifiConnected(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_WIFI);
	}

	public static boolean isMobileConnected(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_MOBILE);
	}

	/**
	 * The mobile data network, the counterpart of isWifiConnected.
	 */
	public static boolean isNetConnected(Context context) {
		return isMobileConnected(context);
	}

	private static boolean isConnected(Context context, int type) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A device with no network of this type gives null, e.g. one without mobile data, which
		// counts as not connected.
		NetworkInfo info = cm.getNetworkInfo(type);
		return info != null && info.isConnected();
	}
}
