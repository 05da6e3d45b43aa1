/*
 * Maps an animation fraction through a table of samples spaced evenly over 0 to 1, interpolating
 * linearly between neighbours; subclasses supply the table, which needs at least two entries.
 */
package com.ralrifen.pay.act.loading;

import android.view.animation.Interpolator;

abstract class PiecewiseInterpolator implements Interpolator {
    private final float[] samples;
    private final float step;

    public PiecewiseInterpolator(float[] samples) {
        this.samples = samples;
        step = 1f / (this.samples.length - 1);
    }

    @Override
    public float getInterpolation(float x) {
        if (x >= 1) return 1f;
        if (x <= 0) return 0f;
        // With samples {0, 0.2, 1}, step is 0.5, and x = 0.75 gives index 1, remainder 0.5, result
        // 0.2 + 0.8 * 0.5 = 0.6. The min keeps index + 1 inside the table.
        int samplesI = (int)(x * (samples.length - 1));
        samplesI = Math.min(samplesI, samples.length - 2);
        float samplesRemainder = x - (samplesI * step);
        samplesRemainder /= step;
        float interpolated = samples[samplesI];
        interpolated += (samples[samplesI + 1] - samples[samplesI]) * (samplesRemainder);
        return interpolated;
    }
}
