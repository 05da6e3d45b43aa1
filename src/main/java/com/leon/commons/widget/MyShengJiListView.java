/*
 * Measures as a normal ListView until setHaveScrollbar(false), after which it measures with an
 * AT_MOST height of Integer.MAX_VALUE >> 2, so it grows to show all its items.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可放进ScrollView的ListView：不带滚动条时按全部条目的高度展开
 */
public class MyShengJiListView extends ListView {

	private boolean haveScrollbar = true;

	public MyShengJiListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * false：展开显示所有条目，自身不再滚动
	 */
	public void setHaveScrollbar(boolean haveScrollbar) {
		// Takes effect on the next measure pass; no layout is requested here.
		this.haveScrollbar = haveScrollbar;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (haveScrollbar) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}
	}
}
