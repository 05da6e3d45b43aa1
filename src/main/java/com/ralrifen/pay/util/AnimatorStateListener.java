/*
 * Passes a translation animator's start and end to the callback held by AnimationHelper, using the
 * shared started flag to report an interrupted run as onEnd(false).
 */
package com.ralrifen.pay.util;

import android.animation.Animator;

class AnimatorStateListener implements Animator.AnimatorListener {
	final AnimationHelper owner;
	AnimatorStateListener(AnimationHelper owner) { this.owner = owner; }
	
	@Override
	public void onAnimationCancel(Animator animation) {
		
	}

	/**
	 * onEnd(true) marks normal completion; the cancel() that follows acts on an animator that has
	 * already ended.
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
		if(owner.callback != null) {
			owner.callback.onEnd(true);
		}
		animation.cancel();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}

	/**
	 * A start that finds started set clears it and reports onEnd(false). The flag is set again
	 * when the animator is not yet running at this notice.
	 */
	@Override
	public void onAnimationStart(Animator animation) {
		if(owner.started) {
			owner.started = false;
			if(owner.callback != null) {
				owner.callback.onEnd(false);
			}
		}
		if(!animation.isRunning()) {
			owner.started = true;
		}
	}
	
}
