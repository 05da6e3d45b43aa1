/*
 * Lays adapter items out left to right and creates views only for positions that reach the visible
 * area. fill() adds items at whichever edge has a gap and moves views scrolled past either edge
 * into a shared recycle pool. The whole scroll state is mFirstPosition and mFirstLeft: drags
 * change mFirstLeft through scrollByPixels, and flings run a Scroller whose steps computeScroll
 * feeds into the same method. fillAndClamp keeps the list from leaving its ends before
 * positionChildren places the views, and data changes set a flag so the next layout rebuilds the
 * children.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向列表：条目从左到右排列，可拖动、快速滑动，点击条目回调OnItemClickListener。
 * 只创建可见的条目视图，移出屏幕的视图回收再用。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** 第一个子视图对应的条目位置 */
	private int mFirstPosition;
	/** 第一个子视图左边相对本控件内容区左边的位置（<=0） */
	private int mFirstLeft;
	private boolean mDataChanged;
	/**
	 * One pool for every view type; obtainView hands the oldest pooled view to the adapter as
	 * convertView.
	 */
	private final LinkedList<View> mRecycled = new LinkedList<View>();
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	/**
	 * Flings start at x 0, so computeScroll turns the Scroller's absolute x into per-frame steps
	 * by subtracting the previous value.
	 */
	private int mLastFlingX;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			mFirstPosition = 0;
			mFirstLeft = 0;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true from onDown keeps the detector reporting the rest of the gesture;
				// it also stops any running fling.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (getParent() != null) {
					// Stops an enclosing scroll container from taking over the drag once
					// horizontal scrolling starts.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				scrollByPixels((int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mLastFlingX = 0;
				// Velocity is negated so a rightward swipe gives falling x values, moving the
				// content right; the halved bounds keep the Scroller's arithmetic clear of int
				// overflow.
				mScroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						int position = mFirstPosition + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mScroller.forceFinished(true);
		mFirstPosition = 0;
		mFirstLeft = 0;
		mRecycled.clear();
		removeAllViewsInLayout();
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// 子视图自己处理点击时，拖动和点选仍由手势识别处理
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int x = mScroller.getCurrX();
			int dx = x - mLastFlingX;
			mLastFlingX = x;
			// 滑到头后停止
			if (dx != 0 && !scrollByPixels(dx)) {
				mScroller.forceFinished(true);
			} else {
				invalidate();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
				&& mAdapter != null && mAdapter.getCount() > 0) {
			// 高度不固定时取第一个条目的高度
			View child = obtainView(0);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int wanted = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			mRecycled.add(child);
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
					? Math.min(wanted, height) : wanted;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		if (mDataChanged || changed) {
			// 数据变了：从当前第一个位置重新生成所有子视图
			for (int i = 0; i < getChildCount(); i++) {
				mRecycled.add(getChildAt(i));
			}
			removeAllViewsInLayout();
			// If the data shrank below the first shown position, scrolling restarts at item 0.
			if (mFirstPosition >= mAdapter.getCount()) {
				mFirstPosition = 0;
				mFirstLeft = 0;
			}
			mDataChanged = false;
		}
		fillAndClamp();
	}

	/** 按像素横向滚动，正数向左移动内容；返回是否移动过 */
	private boolean scrollByPixels(int dx) {
		if (mAdapter == null || dx == 0) {
			return false;
		}
		int position = mFirstPosition;
		int left = mFirstLeft;
		// Example: mFirstLeft -20 with dx 30 becomes -50; fill then drops or adds children to
		// match.
		mFirstLeft -= dx;
		fillAndClamp();
		invalidate();
		return position != mFirstPosition || left != mFirstLeft;
	}

	private int contentWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private void fillAndClamp() {
		int count = mAdapter.getCount();
		if (count == 0) {
			removeAllViewsInLayout();
			mFirstPosition = 0;
			mFirstLeft = 0;
			return;
		}
		fill();
		// 到达开头：第一个条目左边不能离开左边界
		if (mFirstPosition == 0 && mFirstLeft > 0) {
			mFirstLeft = 0;
			fill();
		}
		// 到达末尾：最后一个条目右边不能离开右边界（内容比控件窄时靠左）
		int lastPosition = mFirstPosition + getChildCount() - 1;
		if (lastPosition == count - 1) {
			int rightEdge = mFirstLeft;
			for (int i = 0; i < getChildCount(); i++) {
				rightEdge += getChildAt(i).getMeasuredWidth();
			}
			if (rightEdge < contentWidth()) {
				// Example: content width 400 and right edge 350 shift everything right by 50; fill
				// may then bring in earlier items, and if all items together are narrower, the
				// second clamp puts item 0 back at 0 so the list stays left aligned.
				mFirstLeft += contentWidth() - rightEdge;
				fill();
				if (mFirstPosition == 0 && mFirstLeft > 0) {
					mFirstLeft = 0;
					fill();
				}
			}
		}
		positionChildren();
	}

	private void fill() {
		int count = mAdapter.getCount();
		int width = contentWidth();
		// 左侧移出的子视图回收
		while (getChildCount() > 1 && mFirstLeft + getChildAt(0).getMeasuredWidth() <= 0) {
			mFirstLeft += getChildAt(0).getMeasuredWidth();
			recycle(0);
			mFirstPosition++;
		}
		// 左侧补上新露出的条目
		while (mFirstLeft > 0 && mFirstPosition > 0) {
			mFirstPosition--;
			View child = addChild(mFirstPosition, 0);
			mFirstLeft -= child.getMeasuredWidth();
		}
		// 右侧补上条目
		int rightEdge = mFirstLeft;
		for (int i = 0; i < getChildCount(); i++) {
			rightEdge += getChildAt(i).getMeasuredWidth();
		}
		while (rightEdge < width && mFirstPosition + getChildCount() < count) {
			View child = addChild(mFirstPosition + getChildCount(), -1);
			rightEdge += child.getMeasuredWidth();
		}
		// 右侧移出的子视图回收
		while (getChildCount() > 1) {
			View last = getChildAt(getChildCount() - 1);
			// The last child is dropped only while the others still reach the right edge, so the
			// content area stays covered.
			if (rightEdge - last.getMeasuredWidth() < width) {
				break;
			}
			rightEdge -= last.getMeasuredWidth();
			recycle(getChildCount() - 1);
		}
	}

	private void recycle(int index) {
		View child = getChildAt(index);
		removeViewInLayout(child);
		mRecycled.add(child);
	}

	private View obtainView(int position) {
		View convert = mRecycled.isEmpty() ? null : mRecycled.removeFirst();
		return mAdapter.getView(position, convert, this);
	}

	private View addChild(int position, int index) {
		View child = obtainView(position);
		LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, lp, true);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// An explicit width is exact; WRAP_CONTENT and MATCH_PARENT both measure unbounded, so
		// items take their natural width.
		int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(Math.max(height, 0),
						lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
		child.measure(widthSpec, heightSpec);
		return child;
	}

	private void positionChildren() {
		int left = getPaddingLeft() + mFirstLeft;
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(left, top, left + w, top + child.getMeasuredHeight());
			left += w;
		}
	}
}
