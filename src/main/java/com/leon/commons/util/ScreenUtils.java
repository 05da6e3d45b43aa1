/*
 * Screen width in pixels, taken from DisplayUtil.
 */
package com.leon.commons.util;

import android.content.Context;

/**
 * 屏幕尺寸，同DisplayUtil
 */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return DisplayUtil.getScreenWidth(context);
	}
}
