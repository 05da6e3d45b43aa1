package com.ralrifen.pay.act.base;

import android.animation.Animator;

/**
 * Makes the incoming panel current when the swap ends. The outgoing panel is not touched here.
 */
class SwapEndListener implements Animator.AnimatorListener {
	final BaseActViewActivity activity;
	private final PayPanelView panel;

	SwapEndListener(BaseActViewActivity paramBaseActViewActivity,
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
