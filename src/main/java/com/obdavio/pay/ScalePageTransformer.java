/*
 * Scales and fades ViewPager pages linearly with their offset from the centre, from full size and
 * opacity at 0 down to 0.85 scale and 0.6 alpha one page away and beyond.
 */
package com.obdavio.pay;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 页面切换时两侧的页缩小、变淡，当前页原大。
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.6f;

	@Override
	public void transformPage(View page, float position) {
		if (position < -1 || position > 1) {
			page.setScaleX(MIN_SCALE);
			page.setScaleY(MIN_SCALE);
			page.setAlpha(MIN_ALPHA);
		} else {
			// E.g. position 0.5 gives factor 0.5, scale 0.925 and alpha 0.8.
			float factor = 1 - Math.abs(position);
			float scale = MIN_SCALE + (1 - MIN_SCALE) * factor;
			page.setScaleX(scale);
			page.setScaleY(scale);
			page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * factor);
		}
	}
}
