/*
 * Marks the panel as the activity's currentPanel when the lone slide-in animation used for the
 * first panel ends; the start, cancel and repeat callbacks do nothing.
 */
package com.ralrifen.pay.act.base;

import android.animation.Animator;

class SlideInEndListener implements Animator.AnimatorListener {
	final BaseActViewActivity activity;
	private final PayPanelView panel;

	SlideInEndListener(BaseActViewActivity activity,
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
