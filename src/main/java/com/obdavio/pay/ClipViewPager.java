/*
 * Adds setSpeedScroller, which swaps ViewPager's private scroller for one that uses a fixed
 * duration for every scroll.
 */
package com.obdavio.pay;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 显示左右两页边缘的 ViewPager（外层容器不裁剪子 View），可设置翻页的滑动时长。
 */
public class ClipViewPager extends ViewPager {

	public ClipViewPager(Context context) {
		super(context);
	}

	public ClipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置切换页面的滑动时长（毫秒）
	 */
	public void setSpeedScroller(int duration) {
		try {
			// Relies on ViewPager's private field names mScroller and sInterpolator; if reflection
			// fails, the stack trace is printed and the pager keeps its own scroller.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			Field interpolator = ViewPager.class
					.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			// Reusing ViewPager's own interpolator keeps the easing and changes only the timing.
			field.set(this, new FixedSpeedScroller(getContext(),
					(Interpolator) interpolator.get(null), duration));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static class FixedSpeedScroller extends Scroller {
		private int mDuration;

		public FixedSpeedScroller(Context context, Interpolator interpolator,
				int duration) {
			super(context, interpolator);
			mDuration = duration;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			// The duration ViewPager computes from distance and velocity is ignored in favor of
			// mDuration.
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, mDuration);
		}
	}
}
