/*
 * Drives the grow step: the sweep becomes the saved base plus the animated value, 20 to 300
 * degrees from a reset state, while the start angle is left alone, and the view is redrawn.
 */
package com.ralrifen.pay.act.loading;

import android.animation.ValueAnimator;

class SweepUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingView view;
    private final LoadingView.ArcState state;
    SweepUpdateListener(LoadingView view, LoadingView.ArcState state) {
        this.view = view;
        this.state = state;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float initialSweep = state.lastSweepAngle;
        float offset = (float)animation.getAnimatedValue();
        state.sweepAngle = initialSweep + offset;
        view.invalidate();
    }
}
