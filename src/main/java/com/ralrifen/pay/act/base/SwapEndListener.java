/*
 * Marks the incoming panel as currentPanel when the slide-in of a two-panel swap ends; the
 * outgoing panel's animation has no listener of its own.
 */
package com.ralrifen.pay.act.base;

import android.animation.Animator;

class SwapEndListener implements Animator.AnimatorListener {
	final BaseActViewActivity activity;
	private final PayPanelView panel;

	SwapEndListener(BaseActViewActivity activity,
			PayPanelView panel) {
		this.activity = activity;
		this.panel = panel;
	}

	public void onAnimationCancel(Animator animation) {
	}

	public void onAnimationEnd(Animator animation) {
		this.activity.currentPanel = this.panel;
	}

	public void onAnimationRepeat(Animator animation) {
	}

	public void onAnimationStart(Animator animation) {
	}
}
