/*
 * Copies the spin animator's value, from 0 to 1, into the view's rotation and requests a redraw on
 * every frame; that redraw also shows the sweep changes made by the other listeners.
 */
package com.ralrifen.pay.act.loading;

import android.animation.ValueAnimator;

class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingView view;
    private final ValueAnimator animator;
    RotationUpdateListener(LoadingView view, ValueAnimator animator) {
        this.view = view;
        this.animator = animator;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.rotation = (float) animator.getAnimatedValue();
        view.invalidate();
    }
}
