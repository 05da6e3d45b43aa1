/*
 * Builds a two-tab strip over a ViewPager of CommissionFragment pages and keeps the two in step. A
 * tab click moves the pager, and the pager's onPageSelected calls selectTab, which centres the
 * strip, marks the tab, refreshes the two totals and clears the search box. Pressing search on the
 * keyboard reloads only the current page. Tab i, fragments.get(i) and pager page i must stay the
 * same index, since every lookup here relies on it.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.fragment.CommissionFragment;
import com.zaltatia.payment.ui.adapter.FragmentPageAdapter;
import com.zaltatia.payment.ui.info.CommissionData;
import com.leon.commons.util.ScreenUtils;
import com.leon.commons.widget.ColumnHorizontalScrollView;
import com.syh.pay.R;

import java.util.ArrayList;

/**
 * 佣金明细
 */
public class CommissionFragmengActivity extends BaseActivity2 implements
        View.OnClickListener {
    public ImageView shade_left;
    public ImageView shade_right;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    LinearLayout mRadioGroup_content;
    private ViewPager mViewPager;
    /**
     * 第 i 个标签对应 status[i] 的 CommissionFragment："0" 全部，"5" 提现记录
     */
    private String[] text_title = new String[]{"全部", "提现"};
    private String[] status = new String[]{"0", "5"};
    /**
     * Remembers the last selected tab; selectTab writes it and initTabColumn reads it when the
     * tabs are built.
     */
    private int columnSelectIndex = 0;
    RelativeLayout rl_column;
    /**
     * Set in onCreate before initView, because setup and the per-tab widths in initTabColumn read
     * it.
     */
    private int mScreenWidth = 0;
    private int mItemWidth = 0;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private TextView totalCashText;
    private EditText text_search;
    private TextView text_total_money;

    protected void onCreate(Bundle savedInstanceStatue) {
        super.onCreate(savedInstanceStatue);
        setContentView(R.layout.fragmentactivity_order);
        mScreenWidth = ScreenUtils.getScreenWidth(this);
        // The tabs split the screen evenly, for example 1080 / 2 = 540 pixels each.
        mItemWidth = mScreenWidth / text_title.length;
        initView();
    }

    private void initView() {
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) findViewById(R.id.rl_column);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        shade_left = (ImageView) findViewById(R.id.shade_left);
        shade_right = (ImageView) findViewById(R.id.shade_right);
        text_search = (EditText) findViewById(R.id.edit_search);
        text_search.setHint("商户名称");
        findViewById(R.id.split_bottom).setVisibility(View.VISIBLE);
        totalCashText = (TextView) findViewById(R.id.split_total_cash);
        text_total_money = (TextView) findViewById(R.id.split_total_money);
        findViewById(R.id.search_img_left).setOnClickListener(this);
        text_search
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            // The pager position doubles as the index into fragments because the
                            // adapter was built from that same list.
                            CommissionFragment mFragment = (CommissionFragment) fragments
                                    .get(mViewPager.getCurrentItem());
                            mFragment.initData();
                        }
                        // Returning false leaves the action unconsumed, so the editor's default
                        // handling still runs after the reload.
                        return false;
                    }
                });
        setChangelView();
    }

    private void setChangelView() {
        initTabColumn();
        initFragment();
    }

    private void initTabColumn() {
        mRadioGroup_content.removeAllViews();
        int count = text_title.length;
        mColumnHorizontalScrollView.setup(this, mScreenWidth,
                mRadioGroup_content, shade_left, shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView tabView = new TextView(this);
            tabView.setTextAppearance(this,
                    R.style.top_category_scroll_view_item_text);
            tabView.setBackgroundResource(R.drawable.top_tab_bg);
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(3, 3, 3, 3);
            // The tab listener below finds the clicked tab by identity, not by this id.
            tabView.setId(i);
            tabView.setText(text_title[i]);
            tabView.setTextColor(getResources().getColorStateList(
                    R.color.top_category_scroll_text_color_day));
            // columnSelectIndex starts at 0, so the first tab is marked on creation.
            if (columnSelectIndex == i) {
                tabView.setSelected(true);
            }
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This i shadows the outer loop's i; the index of the child equal to v is the
                    // page to show, and setCurrentItem fires onPageSelected only when the page
                    // actually changes.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View tab = mRadioGroup_content.getChildAt(i);
                        if (tab != v)
                            tab.setSelected(false);
                        else {
                            tab.setSelected(true);
                            mViewPager.setCurrentItem(i);
                        }
                    }
                }
            });
            mRadioGroup_content.addView(tabView, i, params);
        }
    }

    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            // Each pass reads the child at tab_postion, not at i, and scrolls so its centre meets
            // the screen centre: left 540, width 540 and screen 1080 give 540 + 270 - 540 = 270.
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            int i2 = l + k / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
        }
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
        updateTotalCommission(tab_postion);
        // After a tab switch the box is empty, so a query typed on one tab does not stay in the
        // box.
        text_search.setText("");
    }

    // 更新总佣金（数据来自该标签页最近一次加载的结果）
    public void updateTotalCommission(int tab_postion) {
        CommissionFragment mFragment = (CommissionFragment) fragments.get(tab_postion);
        CommissionData mCommissionData = mFragment.getCommissionData();
        // Each total falls back to 0.00 on its own, so a data object with only one total set still
        // shows both.
        if (mCommissionData != null) {
            totalCashText
                    .setText("￥"
                            + (mCommissionData.getMoney_total() == null ? "0.00"
                            : mCommissionData.getMoney_total()));
            text_total_money.setText("￥"
                    + (mCommissionData.getOrder_money_total() == null ? "0.00"
                    : mCommissionData.getOrder_money_total()));
        } else {
            totalCashText.setText("￥0.00");
            text_total_money.setText("￥0.00");
        }
    }

    private void initFragment() {
        // Clearing keeps the indices at 0 and 1 if this runs again, instead of appending a second
        // pair.
        fragments.clear();// 清空
        int count = text_title.length;
        // The loop follows status while the tabs follow text_title, so the two arrays must have
        // equal length for tab i to match page i.
        for (int i = 0; i < status.length; i++) {
            Bundle data = new Bundle();
            data.putString("type", status[i]);
            data.putInt("page", 1);
            // Each page gets the shared search EditText, its status under type, and a start page
            // of 1.
            CommissionFragment fragment = new CommissionFragment(text_search);
            fragment.setArguments(data);
            fragments.add(fragment);
        }
        FragmentPageAdapter fragmentPageAdapter = new FragmentPageAdapter(
                getSupportFragmentManager(), fragments);
        // ViewPager raises any limit below 1 to 1, so with two pages both stay created.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(fragmentPageAdapter);
        mViewPager.setOnPageChangeListener(pageListener);
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
            selectTab(position);
        }
    };

    @Override
    public void onClick(View v) {
        // Only the back image is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.search_img_left:
                finish();
                break;

            default:
                break;
        }
    }
}
