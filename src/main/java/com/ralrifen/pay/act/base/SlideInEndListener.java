package com.ralrifen.pay.act.base;

import android.animation.Animator;

/**
 * Makes the first panel current only when its slide-in ends, not when it starts.
 */
class SlideInEndListener implements Animator.AnimatorListener {
	final BaseActViewActivity activity;
	private final PayPanelView panel;

	SlideInEndListener(BaseActViewActivity paramBaseActViewActivity,
			PayPanelView paramPayPanelView) {
		this.activity = paramBaseActViewActivity;
		this.panel = paramPayPanelView;
	}

	public void onAnimationCancel(Animator paramAnimator) {
	}

	public void onAnimationEnd(Animator paramAnimator) {
		this.activity.currentPanel = this.panel;
	}

	public void onAnimationRepeat(Animator paramAnimator) {
	}

	public void onAnimationStart(Animator paramAnimator) {
	}
}
