package com.leon.commons.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

/**
 * 屏幕尺寸和截屏
 */
public class DisplayUtil {

	/**
	 * Screen width in pixels.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * The view's layout params (new ones when it has none) sized as fractions of the screen width, e.g. 0.4f, 0.4f
	 * gives a square of 40% of the width. The caller sets them on the view.
	 */
	public static ViewGroup.LayoutParams setViewSize(Context context, View view, float widthRatio, float heightRatio) {
		int screenWidth = getScreenWidth(context);
		int width = (int) (screenWidth * widthRatio);
		int height = (int) (screenWidth * heightRatio);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			return new ViewGroup.LayoutParams(width, height);
		}
		params.width = width;
		params.height = height;
		return params;
	}

	/**
	 * A copy of what the activity's window shows now. The window must have been laid out.
	 */
	public static Bitmap captureScreen(Activity activity) {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
