/*
 * Shows orders in four status tabs, with one OrderO2OFragment per status inside a ViewPager and a
 * horizontal tab strip kept in step with the pager. Tapping a tab moves the pager, and each page
 * change calls selectTab, which scrolls the strip, marks the tab and empties the search box. The
 * same search box is given to every fragment, and the search key reloads only the visible one. The
 * filter popup writes the static OrderO2OFragment.type shared by all fragments, then notifies the
 * pager adapter.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.fragment.OrderO2OFragment;
import com.zaltatia.payment.ui.adapter.FragmentPageAdapter;
import com.zaltatia.payment.ui.util.ListPopupHelper;
import com.leon.commons.util.ScreenUtils;
import com.leon.commons.widget.ColumnHorizontalScrollView;
import com.syh.pay.R;

import java.util.ArrayList;

/**
 * O2O（当面付）订单：按状态分标签显示 OrderO2OFragment，可按买家搜索、按订单类型筛选。
 */
public class OrderO2OFragmengActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText text_search;// 搜索
	/**
	 * Names and o2oStatusCodes share indexes: tab i shows name i, and its fragment receives code i
	 * as "status".
	 */
	private String[] o2oStatusNames = { "待付款", "已完成", "付款失败", "已关闭" };
	private String[] o2oStatusCodes = { "0", "1", "2", "3" };
	/**
	 * The position in this array decides the filter type set in the popup listener.
	 */
	private String[] o2oFilterNames = { "全部订单", "自营商品订单", "品牌分销订单", "集市商品订单" };
	/**
	 * Index of the selected tab; it starts at 0, so the first status opens first.
	 */
	private int columnSelectIndex = 0;// 标题栏
	public ImageView shade_left;// 左阴影部分
	public ImageView shade_right;// 右阴影部分
	private int mScreenWidth = 0;// 全屏幕宽度
	private int mItemWidth = 0;// 一个标题宽度
	LinearLayout mRadioGroup_content;
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	RelativeLayout rl_column;
	private ViewPager mViewPager;
	private FragmentPageAdapter pagerAdapter;
	RelativeLayout topLayout;
	private ListPopupHelper selectPopup;
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentactivity_order);

		mScreenWidth = ScreenUtils.getScreenWidth(this);
		// Each tab gets a quarter of the screen width, so the four tabs together span one screen.
		mItemWidth = mScreenWidth / 4;
		initView();
		findViewById(R.id.search_img_left).setOnClickListener(this);
		findViewById(R.id.text_screening).setOnClickListener(this);
	}

	private void initView() {
		text_search = (EditText) findViewById(R.id.edit_search);
		text_search.setHint("买家昵称/电话");

		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		topLayout = (RelativeLayout) findViewById(R.id.order_top_rela);
		findViewById(R.id.text_screening).setVisibility(View.VISIBLE);

		// 搜索点击
		text_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action triggers a reload. Returning false leaves the action
				// unconsumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Only the tab on screen is reloaded; the other tabs keep their current lists.
					OrderO2OFragment tc = (OrderO2OFragment) fragments
							.get(mViewPager.getCurrentItem());
					tc.initData();
				}
				return false;
			}
		});

		// Tabs are built before the fragments are loaded and the first page is set, so selectTab
		// finds a child at every index.
		buildColumnTabs();
		loadFragments();
		mViewPager.setCurrentItem(columnSelectIndex);
	}

	/* 构建标题tab */
	private void buildColumnTabs() {
		LinearLayout.LayoutParams params;
		mRadioGroup_content.removeAllViews();
		mColumnHorizontalScrollView.setup(this, mScreenWidth,
				mRadioGroup_content, shade_left, shade_right, rl_column);

		for (int i = 0, len = o2oStatusNames.length; i < len; i++) {

			params = new LinearLayout.LayoutParams(mItemWidth,
					LayoutParams.WRAP_CONTENT);
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this,
					R.style.top_category_scroll_view_item_text);
			columnTextView.setBackgroundResource(R.drawable.top_tab_bg);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(5, 5, 5, 5);
			// The id matches the tab index, but the click handler finds the index from the child's
			// position instead.
			columnTextView.setId(i);

			columnTextView.setText(o2oStatusNames[i]);
			columnTextView
					.setTextColor(getResources().getColorStateList(
							R.color.top_category_scroll_text_color_day));

			// Only the tab at columnSelectIndex starts out selected.
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Walks the children to find the tapped view, selects it and clears the
					// others, then moves the pager; the page change then calls selectTab.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View checkView = mRadioGroup_content.getChildAt(i);
						if (checkView != arg0) {
							checkView.setSelected(false);
						} else {
							checkView.setSelected(true);
							mViewPager.setCurrentItem(i);
						}
					}
				}
			});
			// Each child is added at index i, so a child's position equals its tab index, which
			// both the click handler and selectTab rely on.
			mRadioGroup_content.addView(columnTextView, i, params);
		}
	}

	/* 标题tab选中 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;

		View checkView = mRadioGroup_content.getChildAt(tab_postion);
		// Centres the tab on screen: scroll x = left + width / 2 - screen / 2. For example, on a
		// 1080 px screen the tabs are 270 wide, so tab 2 has left 540 and scrolls to 540 + 135 -
		// 540 = 135.
		int k = checkView.getMeasuredWidth();
		int l = checkView.getLeft();
		int i2 = l + k / 2 - mScreenWidth / 2;
		mColumnHorizontalScrollView.smoothScrollTo(i2, 0);

		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			mRadioGroup_content.getChildAt(j).setSelected(j == tab_postion);
		}

		// The single search box serves every tab, so it is emptied whenever the tab changes.
		text_search.setText("");
	}

	/* Fragment列表加载 */
	private void loadFragments() {
		mViewPager.setOffscreenPageLimit(0);
		fragments.clear();
		for (int i = 0; i < o2oStatusCodes.length; i++) {
			Bundle data = new Bundle();
			// Each fragment gets its own status code, with page 1 and type "-1".
			data.putString("status", o2oStatusCodes[i]);
			data.putInt("page", 1);
			data.putString("type", "-1");
			// All four fragments receive the same text_search instance.
			OrderO2OFragment orderO2OFragment = new OrderO2OFragment(text_search);
			orderO2OFragment.setArguments(data);
			fragments.add(orderO2OFragment);
		}
		pagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(),
				fragments);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				mViewPager.setCurrentItem(arg0);
				// This runs for swipes and for tab taps alike, since a tab tap changes the page.
				selectTab(arg0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_img_left:
			finish();
			break;
		case R.id.text_screening:
			// A new popup is built on every tap. selectPopup is reassigned so the listener
			// dismisses the popup that is currently shown.
			selectPopup = new ListPopupHelper(this, o2oFilterNames, new ListPopupHelper.OnItemSelectListener() {
				@Override
				public void onItemClick(int postion) {
					selectPopup.dismiss();
					// 第 0 项清除筛选，第 n 项按类型 n-1 筛选
					if (postion == 0)
						OrderO2OFragment.type = "";
					else
						OrderO2OFragment.type = (postion - 1) + "";
					// type is static and shared by all four fragments, so the new filter applies
					// to every tab before the adapter is notified.
					if (pagerAdapter != null)
						pagerAdapter.notifyDataSetChanged();
				}
			});

			popupWindow = selectPopup.getPopupWindow();
			// The popup spans the full screen width and opens 5 pixels below the top bar.
			popupWindow.setWidth(ScreenUtils.getScreenWidth(this));
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			popupWindow.showAsDropDown(topLayout, 0, 5);
			break;
		default:
			break;
		}
	}
}
