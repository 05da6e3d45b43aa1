/*
 * The three constructors forward to GridView unchanged, and dispatchTouchEvent is the only
 * override.
 */
package com.obdavio.pay.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/** 拦截滑动事件，自身不滚动的GridView */
public class StationaryGridview extends GridView {
	public StationaryGridview(Context context) {
		super(context);
	}

	public StationaryGridview(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public StationaryGridview(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Returning true consumes ACTION_MOVE before GridView sees it, while down and up events
		// still pass through, so taps on items keep working.
		if (event.getAction() == MotionEvent.ACTION_MOVE)
			return true;
		return super.dispatchTouchEvent(event);
	}
}
