/*
 * Shows short toasts and starts an activity with extras from a bundle.
 */
package com.leon.commons.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 提示和跳转
 */
public class ToastUtil {

	public static void ShowToast(Context context, String content) {
		// Toast needs a thread with a Looper, normally the UI thread.
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * context跳转到class 传bundle
	 */
	public static void startIntentPost(Context context, Class<?> c, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(context, c);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
