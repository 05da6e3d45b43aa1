/*
 * Keeps the spinner's sweep cycle going. After the grow step ends, it stores the grown sweep as
 * the base for shrinking. After the whole grow-then-shrink set ends, it saves every angle and
 * starts the set again.
 */
package com.ralrifen.pay.act.loading;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

class AnimationStateListener implements Animator.AnimatorListener {
    final LoadingView view;
    AnimationStateListener(LoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) { }

    @Override
    public void onAnimationEnd(Animator animation) {
        // stop() sets this flag before ending the animators, so the end callbacks that end() fires
        // return here instead of restarting the set.
        if (view.stopped) return;
        if (animation instanceof ValueAnimator) {
            view.state.lastSweepAngle = view.state.sweepAngle;
        } else if (animation instanceof AnimatorSet) {
            view.state.saveLastAngles();
            view.sweepAnimator.start();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) { }
    @Override
    public void onAnimationRepeat(Animator animation) { }
}
