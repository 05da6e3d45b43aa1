/*
 * Builds a three-tab profit-split screen: a row of tab TextViews sits above a ViewPager holding
 * one CashFragment per status code. Tapping a tab moves the pager. The pager's page listener then
 * calls selectTab, which scrolls and highlights the tab, refreshes the two totals at the bottom
 * from that fragment's SplitData, and clears the search box. All fragments share the search
 * EditText passed to their constructors, and a keyboard search action reloads only the visible
 * fragment. A result of 10 for request 1 rebuilds both the tabs and the fragments.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Intent;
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

import com.zaltatia.payment.fragment.CashFragment;
import com.zaltatia.payment.ui.adapter.FragmentPageAdapter;
import com.zaltatia.payment.ui.info.SplitData;
import com.leon.commons.util.ScreenUtils;
import com.leon.commons.widget.ColumnHorizontalScrollView;
import com.syh.pay.R;

import java.util.ArrayList;

/**
 * 商户分润
 */
public class SplitFragmentActivity extends BaseActivity2 implements
        View.OnClickListener {
    public ImageView shade_left;
    public ImageView shade_right;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    LinearLayout mRadioGroup_content;
    private ViewPager mViewPager;
    /**
     * Parallel to status: tab i is titled text_title[i] and its page loads status[i]. Tabs are
     * counted from text_title and fragments from status, so both arrays must stay the same length
     * or tab and page indexes diverge.
     */
    private String[] text_title = new String[]{"全部", "商户", "升级"};
    private String[] status = new String[]{"0", "1", "2"};
    private int columnSelectIndex = 0;
    RelativeLayout rl_column;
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
        // Each tab is one third of the screen wide so the three tabs fill the row, e.g. 1080 / 3 =
        // 360 px; integer division drops any remainder.
        mItemWidth = mScreenWidth / 3;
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
                        // Only the search action reloads, and only the fragment on the current
                        // page. Returning false leaves the event unconsumed so default IME
                        // handling still runs.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            CashFragment mFragment = (CashFragment) fragments
                                    .get(mViewPager.getCurrentItem());
                            mFragment.initData();
                        }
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
            // The view id equals the tab's position.
            tabView.setId(i);
            tabView.setText(text_title[i]);
            tabView.setTextColor(getResources().getColorStateList(
                    R.color.top_category_scroll_text_color_day));
            // columnSelectIndex is kept by selectTab, so a rebuild through setChangelView
            // re-highlights the last selected tab.
            if (columnSelectIndex == i) {
                tabView.setSelected(true);
            }
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the tapped view's index and moves the pager there; if the page
                    // changes, onPageSelected then runs selectTab to scroll, total and clear
                    // search.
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
            // Centers the selected tab on screen: left + width/2 - screenWidth/2, e.g. left 720,
            // width 360, screen 1080 gives 720 + 180 - 540 = 360 px of scroll.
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
        // Totals are read after the highlight so the bottom bar matches the newly selected page.
        updateTotalMoney(tab_postion);
        text_search.setText("");
    }

    // 更新总收益
    public void updateTotalMoney(int tab_postion) {
        // tab_postion must be a valid index into fragments. Missing SplitData, or a null field
        // inside it, is shown as ￥0.00.
        CashFragment mFragment = (CashFragment) fragments.get(tab_postion);
        SplitData mSplitData = mFragment.getSplitData();
        if (mSplitData != null) {
            totalCashText
                    .setText("￥"
                            + (mSplitData.getMoney_total() == null ? "0.00"
                            : mSplitData.getMoney_total()));
            text_total_money.setText("￥"
                    + (mSplitData.getOrder_money_total() == null ? "0.00"
                    : mSplitData.getOrder_money_total()));
        } else {
            totalCashText.setText("￥0.00");
            text_total_money.setText("￥0.00");
        }
    }

    private void initFragment() {
        // Clearing before refilling keeps a second setChangelView call from stacking duplicate
        // fragments; a fresh adapter then replaces the old one.
        fragments.clear();// 清空
        int count = text_title.length;
        for (int i = 0; i < status.length; i++) {
            Bundle data = new Bundle();
            data.putString("type", status[i]);
            // Each fragment starts from page 1 of its status type.
            data.putInt("page", 1);
            CashFragment fragment = new CashFragment(text_search);
            fragment.setArguments(data);
            fragments.add(fragment);
        }
        FragmentPageAdapter fragmentPageAdapter = new FragmentPageAdapter(
                getSupportFragmentManager(), fragments);
        // ViewPager treats values below 1 as 1, so neighbouring pages are still kept alive.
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
            // The page is already current here, so this call does not move the pager.
            mViewPager.setCurrentItem(position);
            selectTab(position);
        }
    };

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        switch (requestCode) {
            case 1:
                // Only request code 1 with result code 10 triggers a full rebuild; every other
                // result only reaches the superclass.
                if (resultCode == 10) {
                    setChangelView();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_img_left:
                finish();
                break;

            default:
                break;
        }
    }
}
