/*
 * Reports whether a package is installed. getPackageInfo succeeds for an installed package;
 * otherwise it throws NameNotFoundException, which is turned into false.
 */
package com.zaltatia.payment.ui.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查手机上是否安装了某个应用
 */
public class AppInstallChecker {

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
