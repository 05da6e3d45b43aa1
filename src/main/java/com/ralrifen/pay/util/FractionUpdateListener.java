/*
 * Forwards each frame's animated fraction, from 0 to 1, to AnimationHelper's current callback.
 * When the callback reports reverse it sends 1 minus the fraction instead, so 0.25 is passed as
 * 0.75.
 */
package com.ralrifen.pay.util;

import android.animation.ValueAnimator;

class FractionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final AnimationHelper owner;
	FractionUpdateListener(AnimationHelper owner) { this.owner = owner; }
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		if(owner.callback != null) {
			float value = animation.getAnimatedFraction();
			if(owner.callback.isReverse()) {
				owner.callback.onProgress(Math.abs(1 - value));
			} else {
				owner.callback.onProgress(Math.abs(value));
			}
		}
	}
	
}
