/*
 * Holds app-wide settings: two server base URLs, each overridable by a JVM system property and
 * otherwise set to the given default, plus storage directories under external storage.
 */
package com.zaltatia.payment.ui.api;

import android.os.Environment;

import com.leon.paths.ImagePaths;

public class AppConfig {
	public static String ipServerUrl = System.getProperty("ipServerUrl", "http://203.0.113.10:8080/");
	/**
	 * The trailing slash matters because AppConstants appends relative page paths directly to
	 * serverUrl.
	 */
	public static String serverUrl = System.getProperty("serverUrl", "http://shop-pay.example/");

	// 应用根目录
	public static final String appRootDir = Environment.getExternalStorageDirectory().toString() + "/syh";

	// 照片拍摄存放目录
	public static final String cameraDir = appRootDir + "/Camera/";

	// 图片缓存目录
	public static final String imageCacheDir = ImagePaths.imageDir;

	public static final Boolean isDebug = true;

	public static Boolean isLogEnabled = true;
}
