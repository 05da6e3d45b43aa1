/*
 * Base for components built by DeviceRegistry: the constructor logs the given name, and initialize
 * forwards to onInit.
 */
package com.dordalix.c;

import android.content.Context;

import com.ralrifen.pay.log.AppLogger;

public abstract class SwiperInitializer {
	public SwiperInitializer(String clazzName) {
		AppLogger.debug("正在初始化%s", clazzName);
	}

	protected abstract void onInit(Context context);

	public void initialize(Context context) {
		this.onInit(context);
	}

}
