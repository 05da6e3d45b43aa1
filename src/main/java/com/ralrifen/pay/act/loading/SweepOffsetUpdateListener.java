/*
 * Drives the shrink step. As the value goes from 0 to 280, the sweep drops by that amount and the
 * start angle rises by it, so start plus sweep stays fixed and the tail catches up. It requests no
 * redraw and relies on the spin listener's invalidate.
 */
package com.ralrifen.pay.act.loading;

import android.animation.ValueAnimator;

class SweepOffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingView view;
    private final LoadingView.ArcState state;
    SweepOffsetUpdateListener(LoadingView view, LoadingView.ArcState state) {
        this.view = view;
        this.state = state;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float initialSweep = state.lastSweepAngle;
        float initialOffset = state.lastStartAngle;
        float offset = (float)animation.getAnimatedValue();
        state.sweepAngle = initialSweep - offset;
        state.startAngle = initialOffset + offset;
    }
}
