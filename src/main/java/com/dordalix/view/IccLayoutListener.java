package com.dordalix.view;

import android.view.ViewTreeObserver;

import com.dordalix.scan.ScanAnimator;

class IccLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final SwipeViewFactory factory;
	private final IccView view;

	IccLayoutListener(SwipeViewFactory factory, IccView view) {
		this.factory = factory;
		this.view = view;
	}

	/**
	 * Runs after the first layout, so ScanAnimator reads real heights. Index 1 grows from the top
	 * and index 2 is the scan line.
	 */
	@Override
	public void onGlobalLayout() {

		// only run once, after the first layout
		view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

		// start scanning animation
		ScanAnimator.start(view.iconViews[1], view.iconViews[2], 5000, 30, 0);
	}
}
