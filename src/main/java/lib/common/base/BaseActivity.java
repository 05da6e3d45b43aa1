/*
 * Keeps one application-wide Context in a static field; init stores the getApplicationContext() of
 * whatever Context it is given.
 */
package lib.common.base;

import android.app.Activity;
import android.content.Context;

/**
 * 公共库的基础Activity；init在Application启动时保存应用的Context
 */
public class BaseActivity extends Activity {
	private static Context sAppContext;

	public static void init(Context context) {
		sAppContext = context.getApplicationContext();
	}
}
