/*
 * Shows rebate items in a pager with one RebateFragment per status and a row of tabs above it,
 * plus the usable and total rebate amounts read from the launching intent. onCreate computes each
 * tab's width from the screen width, then initView binds views, fills in the totals and builds the
 * tabs before the fragments. Tab clicks move the pager, and the page listener calls selectTab,
 * which centres the tab, marks it selected and clears the shared search box. The keyboard's search
 * action reloads only the visible fragment, which holds the same EditText it was given when it was
 * built.
 */
package com.obdavio.pay;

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

import com.zaltatia.payment.ui.adapter.FragmentPageAdapter;
import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.leon.commons.util.ScreenUtils;
import com.leon.commons.widget.ColumnHorizontalScrollView;
import com.syh.pay.R;

import java.util.ArrayList;

/**
 * 返利明细：按返利状态分页显示返利商品，底部显示提现页传来的返利金额
 */
public class RebateFragmentActivity extends BaseActivity2 implements
        View.OnClickListener {
    public ImageView shade_left;
    public ImageView shade_right;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    LinearLayout mRadioGroup_content;
    private ViewPager mViewPager;
    /**
     * 第 i 个标签对应 status[i] 的 RebateFragment
     */
    private String[] text_title = new String[]{"全部", "返利中", "已完成"};
    /**
     * Status codes passed to each fragment as its type argument. The array must keep the same
     * length and order as text_title, because fragment index, pager page and tab index are the
     * same number.
     */
    private String[] status = new String[]{"-1", "0", "1"};
    /**
     * Index of the selected tab; it starts at 0, so the first tab is drawn selected when the tabs
     * are built.
     */
    private int columnSelectIndex = 0;
    RelativeLayout rl_column;
    private int mScreenWidth = 0;
    /**
     * Width of one tab in pixels, the screen width divided by the tab count, e.g. 1080 / 3 = 360;
     * integer division drops any remainder.
     */
    private int mItemWidth = 0;
    /**
     * Pages in tab order; the search listener casts the current entry to RebateFragment, so only
     * that type may be added.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private TextView totalCashText;
    private EditText text_search;
    private TextView text_total_money;

    protected void onCreate(Bundle savedInstanceStatue) {
        super.onCreate(savedInstanceStatue);
        setContentView(R.layout.fragmentactivity_order);
        mScreenWidth = ScreenUtils.getScreenWidth(this);
        // Must be computed before initView, since initTabColumn uses mItemWidth in every tab's
        // layout params.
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
        text_search.setHint("商品名称");
        findViewById(R.id.split_bottom).setVisibility(View.VISIBLE);
        totalCashText = (TextView) findViewById(R.id.split_total_cash);
        text_total_money = (TextView) findViewById(R.id.split_total_money);
        findViewById(R.id.search_img_left).setOnClickListener(this);
        text_search
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Only the search action reloads; returning false leaves the event to the
                        // editor's default handling.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            RebateFragment mFragment = (RebateFragment) fragments
                                    .get(mViewPager.getCurrentItem());
                            mFragment.initData();
                        }
                        return false;
                    }
                });
        // Needs totalCashText and text_total_money, so it runs after those lookups.
        setRebateTotal();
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
            tabView.setId(i);
            tabView.setText(text_title[i]);
            tabView.setTextColor(getResources().getColorStateList(
                    R.color.top_category_scroll_text_color_day));
            if (columnSelectIndex == i) {
                tabView.setSelected(true);
            }
            // Marks only the clicked tab selected by comparing views and moves the pager to that
            // child's index; when the page changes, the pager fires onPageSelected, which runs
            // selectTab.
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            // Inserting at index i keeps child order equal to tab order, which selectTab and the
            // click handler rely on.
            mRadioGroup_content.addView(tabView, i, params);
        }
    }

    /**
     * Records the new index, scrolls the strip so the chosen tab is centred, updates every tab's
     * selected state and empties the search box, so a keyword does not carry over to the next
     * page.
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            // Scroll offset that puts the tab's centre at the screen centre: with 360 px tabs on a
            // 1080 px screen, tab 2 at left 720 gives 720 + 180 - 540 = 360.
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
        text_search.setText("");
    }

    // 返利金额（由提现页带入）
    private void setRebateTotal() {
        // Missing extras or a missing key both fall back to 0.00 for display.
        Bundle extras = getIntent().getExtras();
        String usable = extras == null ? null : extras.getString("rebate_usable");
        String money = extras == null ? null : extras.getString("rebate_money");
        totalCashText.setText("可提现返利：￥" + (usable == null ? "0.00" : usable));
        text_total_money.setText("返利总额：￥" + (money == null ? "0.00" : money));
    }

    private void initFragment() {
        // Clearing first keeps the list at one fragment per status if this runs again.
        fragments.clear();// 清空
        int count = text_title.length;
        for (int i = 0; i < status.length; i++) {
            Bundle data = new Bundle();
            data.putString("type", status[i]);
            data.putInt("page", 1);
            // Every fragment receives the same search EditText, with its status as type and a
            // starting page of 1.
            RebateFragment fragment = new RebateFragment(text_search);
            fragment.setArguments(data);
            fragments.add(fragment);
        }
        FragmentPageAdapter fragmentPageAdapter = new FragmentPageAdapter(
                getSupportFragmentManager(), fragments);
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
            // Keeps the tab strip in step with a page reached by swiping.
            selectTab(position);
        }
    };

    @Override
    public void onClick(View v) {
        // Only the left image of the search bar is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.search_img_left:
                finish();
                break;

            default:
                break;
        }
    }
}
