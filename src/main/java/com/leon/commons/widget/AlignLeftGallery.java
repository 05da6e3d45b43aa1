/*
 * Places every adapter item side by side in one horizontal LinearLayout inside the scroll view.
 * Items start at the left edge and scroll when wider than the view. All item views exist at once:
 * populate rebuilds them when the adapter is set or reports a change, and gives each one a click
 * listener that reports its position.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 左对齐的横向图片条：适配器的条目从左边依次排开，超出宽度时可横向滑动，
 * 点击条目回调其位置。
 */
public class AlignLeftGallery extends HorizontalScrollView {

	private final LinearLayout mContainer;
	private Adapter mAdapter;
	private OnItemClickListener mOnItemClickListener;

	/**
	 * Registered only on the current adapter; setAdapter removes it from the old one so that
	 * adapter no longer triggers rebuilds.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public AlignLeftGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		// WRAP_CONTENT width lets the row grow wider than the view, so it can scroll.
		addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public interface OnItemClickListener {
		void onItemClick(int index);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		populate();
	}

	/** 按适配器重新生成全部条目，只有一种条目类型时已有的视图交给适配器复用 */
	private void populate() {
		// Old children are saved before removal so getView can reuse them, matched by position.
		int oldCount = mContainer.getChildCount();
		View[] old = new View[oldCount];
		for (int i = 0; i < oldCount; i++) {
			old[i] = mContainer.getChildAt(i);
		}
		mContainer.removeAllViews();
		if (mAdapter == null) {
			return;
		}
		// Reuse only with a single view type, since the old view at a position could be of another
		// type.
		boolean reuse = mAdapter.getViewTypeCount() == 1;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, reuse && i < oldCount ? old[i] : null, mContainer);
			// A final copy gives each listener its own position.
			final int index = i;
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(index);
					}
				}
			});
			mContainer.addView(child);
		}
	}
}
