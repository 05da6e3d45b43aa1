/*
 * Hosts a two-level order list: a radio group picks an order category, and a scrollable row of
 * status tabs picks a status page in a ViewPager. refreshTabs rebuilds the tab row from a names
 * array, rebuilds the fragment list with one fragment per status code, then moves the pager to
 * columnSelectIndex. A tab click moves the pager, and each page change calls selectTab, which
 * highlights and centres the tab and clears the search text. The search field reloads the visible
 * fragment. A filter choice writes a static type field on the fragment class and notifies the
 * adapter.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Intent;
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.fragment.OrderFragment;
import com.zaltatia.payment.fragment.OrderO2OFragment;
import com.zaltatia.payment.ui.adapter.FragmentPageAdapter;
import com.zaltatia.payment.ui.util.ListPopupHelper;
import com.leon.commons.util.ScreenUtils;
import com.leon.commons.widget.ColumnHorizontalScrollView;
import com.syh.pay.R;

import java.util.ArrayList;

public class OrderFragmengActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Handed to each fragment so it can read the search text; cleared on every tab change.
	 */
	private EditText text_search;// 搜索
	private String[] paidStatusNames = { "待付款", "待发货", "待收货", "待退单", "已完成",
								"已关闭"};
	/**
	 * Parallel to paidStatusNames: tab i is titled with paidStatusNames[i] and its fragment gets
	 * shopStatusCodes[i]; the codes are not in numeric order, so index 3 maps to "4" and index 4
	 * to "3".
	 */
	private String[] shopStatusCodes = { "0", "1", "2","4","3","5" };
	private String[] o2oStatusNames = { "待付款", "已完成",  "付款失败", "已关闭" };
	/**
	 * Paired index by index with o2oStatusNames, four entries each, and shared by both o2o
	 * categories.
	 */
	private String[] o2oStatusCodes = { "0", "1", "2","3" };
	/**
	 * Tab and page index shown after a rebuild; reset to 0 on every category change.
	 */
	private int columnSelectIndex = 0;// 标题栏
	public ImageView shade_left;// 左阴影部分
	public ImageView shade_right;// 右阴影部分
	private int mScreenWidth = 0;// 全屏幕宽度
	/**
	 * Screen width divided by four in onCreate, so four tabs fill one screen and the six shop tabs
	 * scroll; a 1080 px screen gives 270 px per tab.
	 */
	private int mItemWidth = 0;// 一个标题宽度
	LinearLayout mRadioGroup_content;
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	/**
	 * One list shared with pagerAdapter; loadFragments clears and refills it instead of replacing
	 * it.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	RelativeLayout rl_column;
	private ViewPager mViewPager;
	private FragmentPageAdapter pagerAdapter;
	private RadioGroup radioGroup;
	/**
	 * Filter labels; index 0 clears the filter and index n sets type to n-1.
	 */
	private String[] shopFilterNames = { "全部订单", "自营商品订单","分销","个人集市","购物"};
	private String[] o2oFilterNames = { "全部订单", "自营商品订单", "品牌分销订单", "集市商品订单" };
	
	/**
	 * Mirrors the checked radio so the filter popup and onActivityResult can act without querying
	 * the group.
	 */
	private int checkedRadioId = R.id.order_o2o_rb;
	RelativeLayout topLayout;
	private ListPopupHelper selectPopup;
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentactivity_order);

		mScreenWidth = ScreenUtils.getScreenWidth(this);
		mItemWidth = mScreenWidth / 4;
		initView();
		bindClickListeners();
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

		findViewById(R.id.order_select_ll).setVisibility(View.VISIBLE);
		

		radioGroup = (RadioGroup) findViewById(R.id.order_radioGroup);
		// Registered before the isFromShop check, so check() triggers a rebuild whenever it
		// changes the selection.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				checkedRadioId = checkedId;
				columnSelectIndex = 0;
				refreshTabs(checkedId);
			}
		});
		// Arriving with isFromShop selects the shop category and its second tab: the listener
		// rebuilds with index 0, then the refreshTabs call below rebuilds again with index 1.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getBoolean("isFromShop")) {
			radioGroup.check(R.id.order_shop_rb);
			checkedRadioId = R.id.order_shop_rb;
			columnSelectIndex = 1;
		}

		// 搜索点击
		text_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Reloads only the on-screen fragment, cast to the class loadFragments built for
				// the checked radio; returning false leaves the editor action to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (radioGroup.getCheckedRadioButtonId() == R.id.order_shop_rb) {
						OrderFragment shp = (OrderFragment) fragments
								.get(mViewPager.getCurrentItem());

						shp.initData();
					} else if (radioGroup.getCheckedRadioButtonId() == R.id.order_o2o_tc) {
						OrderO2OFragmentTC otc = (OrderO2OFragmentTC) fragments
								.get(mViewPager.getCurrentItem());

						otc.initData();

					} else {
						OrderO2OFragment tc = (OrderO2OFragment) fragments
								.get(mViewPager.getCurrentItem());

						tc.initData();
					}
				}
				return false;
			}
		});

		// Initial build for whichever category is checked at this point.
		refreshTabs(this.checkedRadioId);
	}

	private void bindClickListeners() {
		findViewById(R.id.search_img_left).setOnClickListener(this);
		findViewById(R.id.text_screening).setOnClickListener(this);
	}

	private void refreshTabs(int checkedId) {
		buildColumnTabs(checkedId);
		loadFragments(checkedId);
		// Runs after loadFragments so the adapter already holds the new pages when the pager
		// moves.
		mViewPager.setCurrentItem(columnSelectIndex);
	}

	/* 构建标题tab */
	private void buildColumnTabs(int checkedId) {
		LinearLayout.LayoutParams params;
		// initialize the column.
		mRadioGroup_content.removeAllViews();
		String[] buildTitleNames = null;
		// Only the shop category has its own titles; every other id falls back to o2oStatusNames.
		switch (checkedId) {
		case R.id.order_shop_rb:
			buildTitleNames = paidStatusNames;
			break;
		case R.id.order_o2o_rb:
			buildTitleNames = o2oStatusNames;
			break;
		case R.id.order_o2o_tc:
			buildTitleNames = o2oStatusNames;
			break;
		default:
			buildTitleNames = o2oStatusNames;
			break;
		}

		mColumnHorizontalScrollView.setup(this, mScreenWidth,
				mRadioGroup_content, shade_left, shade_right, rl_column);

		for (int i = 0, len = buildTitleNames.length; i < len; i++) {

			params = new LinearLayout.LayoutParams(mItemWidth,
					LayoutParams.WRAP_CONTENT);
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this,
					R.style.top_category_scroll_view_item_text);
			columnTextView.setBackgroundResource(R.drawable.top_tab_bg);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(5, 5, 5, 5);
			// The id equals the tab index, but the click handler finds the index by matching the
			// clicked view among the children.
			columnTextView.setId(i);

			columnTextView.setText(buildTitleNames[i]);
			columnTextView
					.setTextColor(getResources().getColorStateList(
							R.color.top_category_scroll_text_color_day));

			// Preselects the tab at columnSelectIndex so the highlight agrees with the page
			// refreshTabs moves to.
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Selects only the clicked child and moves the pager to its index, which then
					// fires onPageSelected and selectTab.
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
			mRadioGroup_content.addView(columnTextView, i, params);
		}
	}

	/* 标题tab选中 */
	private void selectTab(int tab_postion) {
		// Stored so a rebuild from onActivityResult reopens the same tab.
		columnSelectIndex = tab_postion;

		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			// Scroll offset that puts the tab's centre at the screen centre: left 540 and width
			// 270 on a 1080 px screen give 540 + 135 - 540 = 135.
			int i2 = l + k / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
		}

		// Leaves exactly the tab at tab_postion selected.
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			boolean ischeck;

			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			mRadioGroup_content.getChildAt(j).setSelected(ischeck);
		}

		text_search.setText("");
	}

	/* Fragment列表加载 */
	private void loadFragments(int checkedId) {
		
		// ViewPager raises values below 1 to 1, so neighbouring pages are still created.
		mViewPager.setOffscreenPageLimit(0);
		switch (checkedId) {
		case R.id.order_shop_rb:
			fragments.clear();
			for (int i = 0; i < shopStatusCodes.length; i++) {
				Bundle data = new Bundle();
				data.putString("status", shopStatusCodes[i]);
				data.putInt("page", 1);
				data.putString("type", "-1");
				OrderFragment shopFragment = new OrderFragment();
				shopFragment.setEditSearch(text_search);
				shopFragment.setArguments(data);
				fragments.add(shopFragment);
			}
			break;
		case R.id.order_o2o_rb:
			fragments.clear();
			// Each fragment gets its status code, page 1 and type "-1", with the list order
			// matching the tab order.
			for (int i = 0; i < o2oStatusCodes.length; i++) {				
				Bundle data = new Bundle();
				data.putString("status", o2oStatusCodes[i]);
				data.putInt("page", 1);
				data.putString("type", "-1");
				OrderO2OFragment orderO2OFragment=new OrderO2OFragment(text_search);
				orderO2OFragment.setArguments(data);
				fragments.add(orderO2OFragment);
			}
			break;
		case R.id.order_o2o_tc:
			fragments.clear();
			for (int i = 0; i < o2oStatusCodes.length; i++) {				
				Bundle data = new Bundle();
				data.putString("status", o2oStatusCodes[i]);
				data.putInt("page", 1);
				data.putString("type", "-1");
				OrderO2OFragmentTC orderO2OFragmentTC=new OrderO2OFragmentTC(text_search);
				orderO2OFragmentTC.setArguments(data);
				fragments.add(orderO2OFragmentTC);
			}
			break;
		default:
			break;
		}

		// The adapter is created once; later builds pass it the same refilled list and notify it.
		if (pagerAdapter == null) {
			pagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(),
					fragments);
			mViewPager.setAdapter(pagerAdapter);
		} else {
			pagerAdapter.setFragments(fragments);
			pagerAdapter.notifyDataSetChanged();
		}
		
		mViewPager.invalidate();
		// Replaced on every load; onPageSelected keeps the tab row in step with swipes.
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
				selectTab(arg0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		// Request code 1 with result code 10 rebuilds the current category at columnSelectIndex;
		// every other result is ignored here.
		case 1:
			if (resultCode == 10)
				refreshTabs(checkedRadioId);

			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_img_left:
			finish();
			break;
		case R.id.text_screening:
			// Both o2o categories share o2oFilterNames, and every other category uses
			// shopFilterNames.
			String popStrs[];
			if(checkedRadioId == R.id.order_o2o_rb)
				popStrs = o2oFilterNames;
			else if(checkedRadioId==R.id.order_o2o_tc)
				popStrs=o2oFilterNames;
			else
				popStrs = shopFilterNames;
			selectPopup = new ListPopupHelper(this, popStrs, new ListPopupHelper.OnItemSelectListener() {
				@Override
				public void onItemClick(int postion) {
					selectPopup.dismiss();

					// Writes the static type field of the current category's fragment class, so
					// every fragment of that class sees it; position 0 gives "" and position 2
					// gives "1".
					if (checkedRadioId == R.id.order_o2o_rb) {
						if (postion == 0)
							OrderO2OFragment.type = "";
						else
							OrderO2OFragment.type = (postion - 1) + "";

					} else if (checkedRadioId == R.id.order_o2o_tc) {
						if (postion == 0)
							OrderO2OFragmentTC.type = "";
						else
							OrderO2OFragmentTC.type = (postion - 1) + "";

					} else {
						if (postion == 0)
							OrderFragment.type = "";
						else
							OrderFragment.type = (postion - 1) + "";
					}
					// Only notifies the adapter; no fragment's initData is called here.
					if (pagerAdapter != null)
						pagerAdapter.notifyDataSetChanged();
				}
			});

			popupWindow = selectPopup.getPopupWindow();
	
			popupWindow.setWidth(ScreenUtils.getScreenWidth(this));
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			// A full-width popup shown 5 px below the top bar.
			popupWindow.showAsDropDown(topLayout, 0, 5);
			break;
		default:
			break;
		}
	}
}
