/*
 * Gallery that pages horizontally through grids of tab items. Callers add items with addItem and
 * then call bindPages. bindPages splits the items into pages of mRow times mColumn cells, builds
 * one GridView per page for PageAdapter to hand out, and fills the indicator strip with one dot
 * per page. Selection changes move the focused dot, and cell clicks report the TabItem's id to the
 * registered callback. Touch handling takes over mostly horizontal drags and turns a fling into a
 * one-page step.
 */
package com.zaltatia.payment.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.syh.pay.R;

import java.util.ArrayList;
import java.util.List;

public class MyGrid_TabView extends Gallery implements AdapterView.OnItemSelectedListener {

    private PageAdapter pageAdapter;
    private List<TabItem> items = new ArrayList<TabItem>();
    private List<GridView> pages = new ArrayList<GridView>();
    private int selectedPosition = 0;
    private int lastSelectedPosition = 0;
    private Context mContext;
    private LinearLayout indicatorLayout;
    private int mFocusedId = R.drawable.ad_gallery_on;
    private int mNormalId = R.drawable.ad_gallery_off;
    private int mRow = 1;
    private int mColumn = 4;
    private ItemClickCallback itemClickListener;

    public MyGrid_TabView(Context context) {
        super(context);
        init(context);

    }

    public MyGrid_TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute indexes 0 to 3 are read as focused dot, normal dot, row count and column
        // count; absent ones keep the one-row, four-column defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.syh.pay.R.styleable.MyGridTabView);
        mFocusedId = typedArray.getResourceId(0, R.drawable.ad_gallery_on);
        mNormalId = typedArray.getResourceId(1, R.drawable.ad_gallery_off);
        mRow = typedArray.getInt(2, 1);
        mColumn = typedArray.getInt(3, 4);
        typedArray.recycle();
        init(context);
    }

    /**
     * Page count, recomputed by each bindPages call.
     */
    private int page = 1;

    private void init(Context context) {
        mContext = context;
        pageAdapter = new PageAdapter();
        setFocusableInTouchMode(true);
        setOnItemSelectedListener(this);
        this.setSpacing(0);

    }

    /**
     * Reads items, mRow and mColumn only here, so it must run after the last addItem, setRow or
     * setColumn call; calling it again rebuilds every page.
     */
    public void bindPages(LinearLayout indicatorLayout) {
        int pageItem = mRow * mColumn;
        // Ceiling division: 10 items at 4 per page give 2 full pages plus 1 for the remainder of
        // 2, so 3; an empty list gives 0 pages.
        page = items.size() / pageItem + ((items.size() % pageItem > 0) ? 1 : 0);
        Log.e ("page-------", ""+page);
        pages.clear();
        for (int i = 0; i < page; i++) {
            // subList is a view backed by items, not a copy; page 2 of 10 items at 4 per page
            // spans indexes 8 to 10, end exclusive.
            List<TabItem> subItems = items.subList(i * pageItem,
                    (i * pageItem + pageItem < items.size()) ? (i * pageItem + pageItem) : items.size());
            GridView gridView = new GridView(mContext);
            gridView.setNumColumns(mColumn);
            ItemAdapter itemAdapter = new ItemAdapter(subItems);
            gridView.setAdapter(itemAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    // The index is relative to this page's own adapter, so the item is looked up
                    // there rather than in the full list.
                    TabItem tabItem = (TabItem) parent.getAdapter().getItem(index);
                    itemClickListener.onItemClick(tabItem.getId());
                }
            });
            pages.add(gridView);
        }
        setAdapter(pageAdapter);
        pageAdapter.notifyDataSetChanged();
        setupIndicator(indicatorLayout);
    }

    public void addItem(TabItem item) {
        items.add(item);
    }


    private void setupIndicator(LinearLayout indicatorLayout) {
        this.indicatorLayout = indicatorLayout;
        // With fewer than two pages the strip is collapsed to zero height and no dots are built.
        if (this.indicatorLayout != null && pages.size() < 2)
        {
            this.indicatorLayout.getLayoutParams().height=0;
        } else  if (this.indicatorLayout != null)
        {
            // Dot size and side margins scale with the strip's height: a 20-pixel strip gives
            // 14-pixel dots with 4-pixel margins.
            int indicatorViewSize=(int)(this.indicatorLayout.getLayoutParams().height*0.7);
            int margin=(int)(this.indicatorLayout.getLayoutParams().height*0.2);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorViewSize, indicatorViewSize);
            params.setMargins(margin, 0, margin, 0);
            this.indicatorLayout.removeAllViews();
            for (int i = 0; i < pages.size(); i++) {
                View indicatorView = new View(mContext);
                indicatorView.setLayoutParams(params);
                indicatorView.setBackgroundResource(mNormalId);
                this.indicatorLayout.addView(indicatorView);
            }

            View indicatorView = this.indicatorLayout.getChildAt(0);
            indicatorView.setBackgroundResource(mFocusedId);
        }
    }

    /**
     * Serves the prebuilt grids and ignores convertView, so each page keeps its own GridView and
     * cells.
     */
    class PageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return pages.get(position);
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        // Dots exist only when bindPages found two or more pages, which this guard mirrors; the
        // previous dot is switched off before the new one is lit.
        if (indicatorLayout != null && pages.size() > 1) {
            View indicatorView = indicatorLayout.getChildAt(lastSelectedPosition);
            indicatorView.setBackgroundResource(mNormalId);
            indicatorView = indicatorLayout.getChildAt(selectedPosition);
            indicatorView.setBackgroundResource(mFocusedId);
            lastSelectedPosition = selectedPosition;

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Each TabItem owns a single view, so getView returns it directly with no recycling.
     */
    class ItemAdapter extends BaseAdapter {

        private List<TabItem> items;

        public ItemAdapter(List<TabItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return items.get(position).getView();
        }

    }

    /**
     * Takes effect only at the next bindPages.
     */
    public void setRow(int row){
        this.mRow=row;
    }

    public void setColumn(int column){
        this.mColumn=column;
    }

    public void setmItemClickListener(ItemClickCallback callback) {
        this.itemClickListener = callback;
    }

    public interface  ItemClickCallback {
        void onItemClick(int itemId);
    }





    private float downX;
    private float downY;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                super.onTouchEvent(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                // A drag of 30 across and 10 down is taken over (20 < 30); with 20 down it is not
                // (40 >= 30), which leaves it to the grid.
                float moveX = Math.abs(ev.getX() - downX);
                float moveY = Math.abs(ev.getY() - downY);
                // mostly horizontal movement is taken over for paging
                if (moveY*2<moveX)
                {
                    flag=true;
                }else {
                    flag=false;
                }
                break;
        }
        // Up, cancel and other actions are not intercepted.
        return flag;

    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A finger moving right steps to the previous page through the left key, otherwise to the
        // next, so a fling moves one page instead of scrolling freely.
        if (e2.getX() > e1.getX()) {
            onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        } else {
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
        return false;
    }

}
