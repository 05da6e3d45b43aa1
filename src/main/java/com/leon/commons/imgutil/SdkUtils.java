package com.leon.commons.imgutil;

import android.os.Build;

/**
 * Runtime API-level checks; each is true on the named release or any later one.
 */
public class SdkUtils {
	public static boolean supportsFroyo() {
		// Can use static final constants like FROYO, declared in later versions
	    // of the OS since they are inlined at compile time. This is guaranteed behavior.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}
	public static boolean supportsGingerbread() {
		// Can use static final constants like FROYO, declared in later versions
		// of the OS since they are inlined at compile time. This is guaranteed behavior.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}
}
