/*
 * Wraps the given adapter in an inner adapter whose cells run in this order: one full row per
 * header, the wrapped items, blank cells completing the last item row, then one full row per
 * footer. Each header or footer view sits in a FullWidthLayout that is returned for column 0 and
 * measured to the grid's content width. The other cells of that row are FillerViews that copy its
 * height. The inner adapter caches the column count and refreshes it on getCount, on change
 * notices and after the grid measures, and adding or removing a header or footer notifies it.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 可加头部、尾部视图的GridView。每个头部/尾部独占一整行：行的第一格放占满整行宽度的视图，
 * 其余格子是同高的空白格。因此位置是按格子算的，例如两列时第一个头部占位置0和1，
 * 商品从位置2开始。头部和尾部的格子不可点击。
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private final ArrayList<FullWidthLayout> mHeaders = new ArrayList<FullWidthLayout>();
	private final ArrayList<FullWidthLayout> mFooters = new ArrayList<FullWidthLayout>();
	private HeaderFooterAdapter mWrapper;

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View v) {
		mHeaders.add(new FullWidthLayout(getContext(), v));
		notifyWrapper();
	}

	public void removeHeaderView(View v) {
		if (remove(mHeaders, v)) {
			notifyWrapper();
		}
	}

	public void addFooterView(View v) {
		mFooters.add(new FullWidthLayout(getContext(), v));
		notifyWrapper();
	}

	public void removeFooterView(View v) {
		if (remove(mFooters, v)) {
			notifyWrapper();
		}
	}

	public int getFooterViewCount() {
		return mFooters.size();
	}

	/**
	 * Matches by identity and removes only the first match; returns false when the view is not in
	 * the list, so callers skip a needless refresh.
	 */
	private boolean remove(ArrayList<FullWidthLayout> list, View v) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).content == v) {
				list.remove(i).removeView(v);
				return true;
			}
		}
		return false;
	}

	private void notifyWrapper() {
		if (mWrapper != null) {
			mWrapper.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering from the old adapter stops it from forwarding change events into a wrapper
		// the grid no longer uses.
		if (mWrapper != null) {
			mWrapper.release();
			mWrapper = null;
		}
		if (adapter != null) {
			mWrapper = new HeaderFooterAdapter(adapter);
		}
		super.setAdapter(mWrapper);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 列数在测量后才确定（如auto_fit），变化时重新计算格子
		if (mWrapper != null && mWrapper.numColumns != columns()) {
			mWrapper.notifyDataSetChanged();
		}
	}

	/**
	 * Clamps to 1 so the divisions and remainders in the inner adapter stay defined while the grid
	 * reports no positive column count.
	 */
	private int columns() {
		int n = getNumColumns();
		return n > 0 ? n : 1;
	}

	/**
	 * 放头部/尾部视图的容器，宽度取GridView内容区的整宽
	 */
	private class FullWidthLayout extends FrameLayout {

		final View content;
		final ArrayList<View> placeholders = new ArrayList<View>();

		FullWidthLayout(Context context, View content) {
			super(context);
			this.content = content;
			if (content.getParent() instanceof ViewGroup) {
				((ViewGroup) content.getParent()).removeView(content);
			}
			if (content.getLayoutParams() == null) {
				addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			} else {
				addView(content);
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Before the grid has been measured this is zero or less, and the spec the grid passed
			// in is used unchanged.
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
					- GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// 同一行的空白格需按新高度重新测量
			for (View p : placeholders) {
				if (p.getMeasuredHeight() != getMeasuredHeight()) {
					p.forceLayout();
				}
			}
		}
	}

	/**
	 * 空白格：高度取同一行中它前面各格的最大高度
	 */
	private static class FillerView extends View {

		private final View[] rowViews;

		FillerView(Context context, View[] rowViews) {
			super(context);
			this.rowViews = rowViews;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int height = 0;
			for (View v : rowViews) {
				if (v != null) {
					height = Math.max(height, v.getMeasuredHeight());
				}
			}
			// Example: a filler in column 2 after items of heights 120 and 150 measures 150 tall;
			// with no earlier cells its height is 0.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}

	private class HeaderFooterAdapter extends BaseAdapter {

		private final ListAdapter adapter;
		int numColumns = 1;
		/** 最近取出的普通条目视图，按列记录，供同一行的空白格取高度 */
		private View[] lastRow = new View[1];
		private final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		HeaderFooterAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(observer);
		}

		void release() {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public void notifyDataSetChanged() {
			// Refreshing before the notification lets the grid's re-query of getCount and getView
			// see the new column count.
			numColumns = columns();
			super.notifyDataSetChanged();
		}

		private int headerCells() {
			return mHeaders.size() * numColumns;
		}

		/** 普通条目之后补满最后一行的空白格数（有尾部时才补） */
		private int fillerCells() {
			// Example: 3 columns and 7 items leave a remainder of 1, so 2 filler cells push the
			// first footer onto a fresh row; with no footers the last row stays short.
			int rest = adapter.getCount() % numColumns;
			return mFooters.isEmpty() || rest == 0 ? 0 : numColumns - rest;
		}

		private int itemsEnd() {
			return headerCells() + adapter.getCount();
		}

		@Override
		public int getCount() {
			numColumns = columns();
			// Example: 2 columns, 1 header, 5 items and 1 footer give 2 + 5 + 1 + 2 = 10 cells.
			return itemsEnd() + fillerCells() + mFooters.size() * numColumns;
		}

		private boolean isItem(int position) {
			return position >= headerCells() && position < itemsEnd();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Returning false makes the grid ask isEnabled per position, which keeps header,
			// filler and footer cells from being clicked or selected.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return isItem(position) && adapter.isEnabled(position - headerCells());
		}

		@Override
		public Object getItem(int position) {
			return isItem(position) ? adapter.getItem(position - headerCells()) : null;
		}

		@Override
		public long getItemId(int position) {
			return isItem(position) ? adapter.getItemId(position - headerCells()) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return Math.max(1, adapter.getViewTypeCount());
		}

		@Override
		public int getItemViewType(int position) {
			// Non-item cells report ITEM_VIEW_TYPE_IGNORE, so the grid does not recycle them and
			// does not hand a header, footer or filler view to the wrapped adapter as convertView.
			return isItem(position) ? adapter.getItemViewType(position - headerCells())
					: AdapterView.ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (lastRow.length != numColumns) {
				lastRow = new View[numColumns];
			}
			int column = position % numColumns;
			if (position < headerCells()) {
				// Example: with 2 columns, position 3 is header row 1, column 1, so it gets a
				// filler matching that header.
				return rowCell(mHeaders.get(position / numColumns), column);
			}
			if (isItem(position)) {
				View view = adapter.getView(position - headerCells(), convertView, parent);
				// Header cells fill whole rows, so the item's column within the item run is also
				// its grid column.
				lastRow[(position - headerCells()) % numColumns] = view;
				return view;
			}
			int footerStart = itemsEnd() + fillerCells();
			if (position < footerStart) {
				// 最后一行普通条目后的空白格
				View[] before = new View[column];
				System.arraycopy(lastRow, 0, before, 0, column);
				return new FillerView(getContext(), before);
			}
			return rowCell(mFooters.get((position - footerStart) / numColumns), column);
		}

		private View rowCell(FullWidthLayout layout, int column) {
			if (column == 0) {
				// Handing out column 0 clears the filler list, dropping fillers from an earlier
				// pass before this row's fillers register below.
				layout.placeholders.clear();
				return layout;
			}
			FillerView filler = new FillerView(getContext(), new View[] { layout });
			layout.placeholders.add(filler);
			return filler;
		}
	}
}
