/*
 * Measures with an AT_MOST height of Integer.MAX_VALUE >> 2, the largest size a MeasureSpec holds,
 * so the grid grows to fit all its rows and has nothing to scroll.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可放进ScrollView或列表头部的GridView：按全部条目的高度展开，自身不滚动
 */
public class MeGridView extends GridView {

	public MeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
