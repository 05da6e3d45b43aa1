package com.ralrifen.pay.act.loading;

/**
 * Ease-in-out curve for the sweeping arc, sampled at 21 evenly spaced points over [0, 1]
 * (smoothstep 3x^2 - 2x^3).
 */
class EaseInterpolator extends PiecewiseInterpolator {
    private static final float[] VALUES = new float[] {
            0.0000f, 0.0073f, 0.0280f, 0.0607f, 0.1040f, 0.1562f, 0.2160f, 0.2817f, 0.3520f, 0.4253f,
            0.5000f, 0.5748f, 0.6480f, 0.7183f, 0.7840f, 0.8438f, 0.8960f, 0.9393f, 0.9720f, 0.9927f,
            1.0000f
    };

    public EaseInterpolator() {
        super(VALUES);
    }
}
