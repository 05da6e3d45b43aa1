/*
 * Creates every swiper status view up front and indexes it by a callback-style key, so getView
 * returns a ready view, or null for an unknown key. Each key gets its own instance, even keys that
 * share a view type. Anim and Icc views register a one-shot layout listener that starts the shared
 * ScanAnimator. Because ScanAnimator is static, the view laid out last drives the animation.
 */
package com.dordalix.view;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class SwipeViewFactory {
	private Context context;
	public Map views;
	/**
	 * Passed to each view as its top margin.
	 */
	private int mode = 0;

	public SwipeViewFactory(Context context, int mode) {
		this.context = context;
		this.mode = mode;

		views = new HashMap();
		views.put("onDetectStart", createAnimView());
		views.put("onWaitingForCardSwipe", createWaitView());
		views.put("onSwipeCardTimeOut", createWaitView());
		views.put("onTimeout", createWaitView());

		views.put("onSwipeCardingIC", createIccView());
		views.put("swipeCardError", createIccView());
		views.put("onDecodeError", createIccView());
		views.put("onDetectIC", createIccView());
		views.put("onError", createIccView());
	}

	public View createAnimView() {
		AnimView animView = new AnimView(context, mode);
		// The listener starts ScanAnimator only after this view's first layout, when its heights
		// are known.
		animView.getViewTreeObserver().addOnGlobalLayoutListener(
				new AnimLayoutListener(this, animView));
		return animView;
	}

	public View getView(String key) {
		return (View) views.get(key);
	}

	public View createIccView() {
		IccView iccView = new IccView(context, mode);
		iccView.getViewTreeObserver().addOnGlobalLayoutListener(
				new IccLayoutListener(this, iccView));
		return iccView;
	}

	public View createWaitView() {
		return new WaitView(context, mode);
	}
}
