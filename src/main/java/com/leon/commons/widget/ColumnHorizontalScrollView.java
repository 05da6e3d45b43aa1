/*
 * Shows or hides left and right arrow images for a horizontally scrolling strip, depending on
 * whether it is scrolled to the start, the end or somewhere between. The arrows, content view and
 * width are handed in by setup, and must be set before the first scroll change, because the
 * activity field is read without a null check. Each scroll change runs the layout-based check in
 * updateArrows and then a scroll-offset check that overrides it when all views are present.
 */
package com.leon.commons.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private Activity activity;
	private int columnWidth = 0;
	private View contentView;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private View innerView;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Runs before the offset-based checks below, so whenever the content, arrows and inner
		// view are all set, those checks decide the final visibility.
		updateArrows();

		if (!this.activity.isFinishing() && contentView != null
				&& leftArrow != null && rightArrow != null
				&& innerView != null) {
			if (contentView.getWidth() <= columnWidth) {
				leftArrow.setVisibility(View.GONE);
				rightArrow.setVisibility(View.GONE);
			}
			if (l == 0) {
				leftArrow.setVisibility(View.GONE);
				rightArrow.setVisibility(View.VISIBLE);
			} else if ((contentView.getWidth() - l + innerView.getLeft()) == columnWidth) {
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.GONE);
			} else {
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setup(Activity activity, int columnWidth, View contentView,
			ImageView leftArrow, ImageView rightArrow, View innerView) {
		this.activity = activity;
		this.columnWidth = columnWidth;
		this.contentView = contentView;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
		this.innerView = innerView;
	}

	public void updateArrows() {
		if (!this.activity.isFinishing() && contentView != null) {
			// Both specs are 0, meaning UNSPECIFIED, so getMeasuredWidth reports the natural width
			// rather than the laid-out one.
			measure(0, 0);
			if (columnWidth >= getMeasuredWidth()) {
				leftArrow.setVisibility(View.GONE);
				rightArrow.setVisibility(View.GONE);
			}
			// Uses the view's position in its parent, not the scroll offset that onScrollChanged
			// receives.
			if (getLeft() == 0) {
				leftArrow.setVisibility(View.GONE);
				rightArrow.setVisibility(View.VISIBLE);
			} else if (getRight() == (getMeasuredWidth() - columnWidth)) {
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.GONE);
			} else {
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.VISIBLE);
			}
		}
	}
}
