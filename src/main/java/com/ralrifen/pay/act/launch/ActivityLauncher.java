/*
 * Process-wide singleton whose alpha and color persist between uses; setAlpha and setColor return
 * the instance so they can be chained before apply. launch runs the callback only when activity
 * and callback are both non-null and does nothing else with the activity.
 */
package com.ralrifen.pay.act.launch;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * 支付界面启动器（单例）：打开支付界面，并给半透明的支付界面铺上遮罩底色。
 */
public final class ActivityLauncher {
	private static ActivityLauncher instance = null;
	private int alpha = 255;
	private int color = Color.BLACK;

	private ActivityLauncher() {
	}

	public static synchronized ActivityLauncher getInstance() {
		if (instance == null) {
			instance = new ActivityLauncher();
		}
		return instance;
	}

	/**
	 * 启动支付界面
	 */
	public void launch(Activity activity, StartCallback callback) {
		if (activity != null && callback != null) {
			callback.start();
		}
	}

	/**
	 * 遮罩透明度 0~255
	 */
	public ActivityLauncher setAlpha(int alpha) {
		this.alpha = alpha;
		return this;
	}

	/**
	 * 遮罩颜色（其透明度由 setAlpha 决定）
	 */
	public ActivityLauncher setColor(int color) {
		this.color = color;
		return this;
	}

	/**
	 * 把遮罩铺到界面窗口上，面板上方露出的部分即为半透明底色
	 */
	public void apply(Activity activity) {
		// Only the RGB part of color is kept and its own alpha is replaced, so alpha 128 with
		// BLACK gives 0x80000000.
		int dim = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(dim));
	}
}
