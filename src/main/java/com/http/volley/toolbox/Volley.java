/*
 * Builds and starts a Volley RequestQueue with a disk cache in a "volley" folder under the app
 * cache directory and a BasicNetwork over the given HTTP stack. When no stack is given, it picks a
 * default by platform version. The queue is already running when returned.
 */
package com.http.volley.toolbox;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class Volley {
	public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
		File diskBasedChe = new File(context.getCacheDir(), "volley");
        // This is the fallback when the package lookup fails; otherwise the agent is the package
        // name plus the version code. Only the HttpClientStack branch uses it.
        String userAgent = "volley/0";
			try {
				String str = context.getPackageName();
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(str, 0);
				userAgent = str + "/" + packageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
			}
		if (stack == null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
				stack = new HurlStack();
			else
				stack = new HttpClientStack(AndroidHttpClient.newInstance(userAgent));
		}
		BasicNetwork network = new BasicNetwork(stack);
		RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(diskBasedChe), network);
		requestQueue.start();
		return requestQueue;
	}

	public static RequestQueue newRequestQueue(Context context) {
		return newRequestQueue(context, null);
	}
}
