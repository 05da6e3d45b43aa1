/*
 * Shows a three-tab paged list screen whose rows come from one of three remote list endpoints,
 * chosen by the type field that the title-bar popup sets. Each tab has its own ListView, footer
 * spinner, overlay views, page counter, loading flag, adapter and row lists. Tab ids 1, 2 and 3
 * select that state everywhere and match pager pages 0, 1 and 2. reloadTab, refreshTab and the
 * scroll listener all dispatch on type to one of nine load methods. Each load method sends an
 * asynchronous request for the tab's current page; its callbacks either install a new adapter
 * (first page) or append to the existing list (later pages). The views must be built before the
 * first load is started, because the load methods and their callbacks write into them.
 */
package com.zaltatia.payment.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.adapter.MyShopMenuAdapter;
import com.zaltatia.payment.ui.adapter.OrderAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.Account_cashInfo;
import com.zaltatia.payment.ui.info.Order_ShopbaseInfo;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.zaltatia.payment.ui.util.RemoteClient.ResultCallback2;
import com.leon.commons.util.NetworkUtils;
import com.leon.commons.util.ToastUtil;
import com.leon.commons.widget.PullToRefreshListView;
import com.syh.pay.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The deprecation suppression covers the older getColor, getDrawable, setOnPageChangeListener and
 * View-based PagerAdapter overloads used below.
 */
@SuppressWarnings("deprecation")
public class AccountManagementActivity extends BaseActivity2 {
	private ImageView headBackButton;
	private TextView text_title,filterText;
	private RadioGroup tabGroup;
	private RadioButton tabHandling, tabNopay, tabSolved;
	private ViewPager orderPager;
	/**
	 * Tab ids handed to the handler classes and to reloadTab and refreshTab. They are plain ints,
	 * not view ids, and ViewClickHandler switches on them next to two R.id values, so they must
	 * not equal either of those ids.
	 */
	private int tabIdHandling = 1, tabIdNopay = 2, tabIdSolved = 3;
	private PullToRefreshListView listHandling, listNopay, listSolved;
	private ListView listViewHandling, listViewNopay, listViewSolved;
	private LinearLayout footHandling, footNopay, footSolved,loadLayoutSolved;
	private RelativeLayout noNetworkHandling, noNetworkNopay, noNetworkSolved;
	private LinearLayout loadLayoutHandling, loadLayoutNopay;
	private RelativeLayout noDataHandling, noDataNopay, noDataSolved;
	/**
	 * Per-tab guard for scroll loading. It is true while a first page is pending, and it stays
	 * true after a page came back empty or failed. It becomes false only after a non-empty page
	 * arrived. ScrollLoadListener starts a request only while it is false.
	 */
	private boolean loadingHandling = true, loadingNopay = true,
			loadingSolved = true;
	/**
	 * Next page number to request for each tab. reloadTab and refreshTab reset it to 1, and it
	 * advances only after a non-empty page, so a failed page is requested again with the same
	 * number.
	 */
	private int pageHandling = 1, pageNopay = 1, pageSolved = 1;
	/**
	 * Row lists for type "2". The adapter is built on these same list objects, so later pages are
	 * appended into them in place.
	 */
	private ArrayList<Order_baseInfo> ordersHandling, ordersNopay, ordersSolved;
	/**
	 * Hold only the latest extra page of type "2" rows until it is appended to the matching main
	 * list.
	 */
	private ArrayList<Order_baseInfo> moreOrdersHandling, moreOrdersNopay,
			moreOrdersSolved;
	/**
	 * Row lists for type "1", used in the same way: the first page replaces the list, and later
	 * pages are appended to it.
	 */
	private ArrayList<Order_ShopbaseInfo> shopOrdersHandling, shopOrdersNopay, shopOrdersSolved;
	private ArrayList<Order_ShopbaseInfo> moreShopOrdersHandling, moreShopOrdersNopay, moreShopOrdersSolved;
	/**
	 * Row lists for type "4". ItemClickHandler also reads these by position and passes the tapped
	 * row object on to the detail screen.
	 */
	private ArrayList<Account_cashInfo> cashHandling, cashNopay, cashSolved;
	private ArrayList<Account_cashInfo> moreCashHandling, moreCashNopay, moreCashSolved;
	/**
	 * One adapter per tab, whatever the type. It is replaced on every non-empty first-page load
	 * and is notified after each append.
	 */
	private OrderAdapter adapterHandling, adapterNopay, adapterSolved;
	/**
	 * Selects the data source for all three tabs. "1" loads from the shop list endpoint, "2" from
	 * the orderFtf list endpoint and "4" from the cash list endpoint. Any other value makes every
	 * load dispatcher do nothing.
	 */
	private String type = "1";
	private List<View> mList;
	public boolean showNoNetwork = false;
	public boolean autoLoad = true;
	private PopupWindow filterPopup;
	private View headView;
	/**
	 * Row order here must match the index switch in showFilterPopup: row 0 sets type "1", row 1
	 * sets "2" and row 2 sets "4".
	 */
	String[] popupTitles = { "商品销售", "收银台","提现" }; // 下拉框按钮名称
	// 下拉框按钮图标
	int[] popupIcons = { R.drawable.icon_zd1, R.drawable.icon_zd2,R.drawable.icon_zd3 };
	
	/**
	 * The order of these calls matters. init binds the header and tab controls, and initView
	 * inflates the three pages that the loads write into. Each tab then requests its first page
	 * with the default type "1", and only after that are the listeners attached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_management);
		init();
		initView();
        // One reload per tab id, so all three lists start loading at once, each with its own
        // loading overlay.
        reloadTab(1);
		reloadTab(2);
		reloadTab(3);
		setListeners();
	}
	
	/**
	 * Binds the title bar and tab controls. The title starts as the label of popup row 0, matching
	 * the initial type "1", and the right-hand text is made visible as the popup trigger.
	 */
	void init() {
		headBackButton = (ImageView) findViewById(R.id.head_img_left);
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("商品销售");
		filterText = (TextView) findViewById(R.id.right_tv);
		filterText.setVisibility(View.VISIBLE);
		filterText.setText("分类");
		

		tabGroup = (RadioGroup) findViewById(R.id.radiogroup_order);
		tabHandling = (RadioButton) findViewById(R.id.radiobutton_order_handling);
		tabNopay = (RadioButton) findViewById(R.id.radiobutton_order_nopay);
		tabSolved = (RadioButton) findViewById(R.id.radiobutton_order_solved);

		orderPager = (ViewPager) findViewById(R.id.order_pager);
	}

	/**
	 * Inflates the same list layout three times, so each tab gets its own copies of the overlay
	 * views and list, and inflates a separate footer spinner for each list.
	 */
	public void initView() {
		headView = (View) findViewById(R.id.head);
		LayoutInflater inflater = LayoutInflater.from(this);
		View vHandling = inflater.inflate(
				R.layout.activity_account_listview, null);
		View vNopay = inflater.inflate(R.layout.activity_account_listview,
				null);
		View vSolved = inflater.inflate(
				R.layout.activity_account_listview, null);

		noNetworkHandling = (RelativeLayout) vHandling
				.findViewById(R.id.no_network);
		noNetworkNopay = (RelativeLayout) vNopay
				.findViewById(R.id.no_network);
		noNetworkSolved = (RelativeLayout) vSolved
				.findViewById(R.id.no_network);

		noDataHandling = (RelativeLayout) vHandling
				.findViewById(R.id.rela_no_data);
		noDataNopay = (RelativeLayout) vNopay
				.findViewById(R.id.rela_no_data);
		noDataSolved = (RelativeLayout) vSolved
				.findViewById(R.id.rela_no_data);

		loadLayoutHandling = (LinearLayout) vHandling
				.findViewById(R.id.load_linear_data);
		loadLayoutNopay = (LinearLayout) vNopay
				.findViewById(R.id.load_linear_data);
		loadLayoutSolved = (LinearLayout) vSolved
				.findViewById(R.id.load_linear_data);

		listHandling = (PullToRefreshListView) vHandling
				.findViewById(R.id.pull_container);
		listNopay = (PullToRefreshListView) vNopay
				.findViewById(R.id.pull_container);
		listSolved = (PullToRefreshListView) vSolved
				.findViewById(R.id.pull_container);

		// getList exposes the inner ListView. The footer, the adapters and the item and scroll
		// listeners all attach to that inner list rather than to the pull container.
		listViewHandling = listHandling.getList();
		listViewNopay = listNopay.getList();
		listViewSolved = listSolved.getList();

		View foot1 = inflater.inflate(R.layout.load_foot, null);
		View foot2 = inflater.inflate(R.layout.load_foot, null);
		View foot3 = inflater.inflate(R.layout.load_foot, null);
		
		footHandling = (LinearLayout) foot1.findViewById(R.id.load_foot);
		footNopay = (LinearLayout) foot2.findViewById(R.id.load_foot);
		footSolved = (LinearLayout) foot3.findViewById(R.id.load_foot);

		// Footers are added before any adapter is set. ItemClickHandler uses the footer count to
		// ignore taps on the footer row.
		listViewHandling.addFooterView(foot1);
		listViewNopay.addFooterView(foot2);
		listViewSolved.addFooterView(foot3);

		// Page order 0, 1, 2 corresponds to tab ids 1, 2, 3 and to the three radio buttons, in
		// that order.
		mList = new ArrayList<View>();
		mList.add(vHandling);
		mList.add(vNopay);
		mList.add(vSolved);

		ViewPagerAdapter pager = new ViewPagerAdapter(mList);
		orderPager.setAdapter(pager);
		orderPager.setCurrentItem(0);

		// The pager starts on page 0, so the first tab is coloured as active right away instead of
		// waiting for a page event.
		highlightTab(R.id.radiobutton_order_handling);
	}

	/**
	 * Pager adapter over a fixed list of prebuilt views. Each page view is itself the key object,
	 * so isViewFromObject is an identity check. destroyItem only detaches the view, so its list
	 * and overlays are reused unchanged the next time instantiateItem adds it back.
	 */
	private class ViewPagerAdapter extends PagerAdapter {
		// 界面列表
		private List<View> pageViews;

		public ViewPagerAdapter(List<View> mListViews) {
			pageViews = mListViews;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		/**
		 * Adds the stored view for this position to the pager and returns that same view as the
		 * page key.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * Returns null, so no pager state is saved, and restoreState has nothing to read back.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * Gives the checked button the accent colour and the other two the text colour. An id outside
	 * the three buttons leaves all colours as they were. This is called from both the radio group
	 * and page selection, so tab taps and swipes colour the tabs the same way.
	 */
	@SuppressLint("ResourceAsColor")
	void highlightTab(int checkId) {
		switch (checkId) {
		case R.id.radiobutton_order_handling:
			tabHandling.setTextColor(getResources().getColor(
					R.color.light_blue));
			tabNopay.setTextColor(getResources().getColor(R.color.text));
			tabSolved.setTextColor(getResources().getColor(R.color.text));
			break;
		case R.id.radiobutton_order_nopay:
			tabHandling.setTextColor(getResources().getColor(R.color.text));
			tabNopay.setTextColor(getResources().getColor(
					R.color.light_blue));
			tabSolved.setTextColor(getResources().getColor(R.color.text));
			break;
		case R.id.radiobutton_order_solved:
			tabHandling.setTextColor(getResources().getColor(R.color.text));
			tabNopay.setTextColor(getResources().getColor(R.color.text));
			tabSolved.setTextColor(getResources().getColor(
					R.color.light_blue));
			break;
		default:
			break;
		}
	}

	/**
	 * Attaches every per-tab listener with the tab id it acts on. One click-handler class serves
	 * the back button, the popup trigger and all six retry overlays, told apart by the int it was
	 * built with.
	 */
	void setListeners() {
		headBackButton.setOnClickListener(new ViewClickHandler(
				R.id.head_img_left));
		// Tapping the right-hand text opens the type popup through ViewClickHandler's
		// R.id.right_tv case.
		filterText.setOnClickListener(new ViewClickHandler(R.id.right_tv));
		// ListView上方无网络提示点击重新加载
		noNetworkHandling.setOnClickListener(new ViewClickHandler(
				tabIdHandling));
		noNetworkNopay.setOnClickListener(new ViewClickHandler(
				tabIdNopay));
		noNetworkSolved.setOnClickListener(new ViewClickHandler(
				tabIdSolved));

		// ListView上方无数据点击重新加载
		noDataHandling
				.setOnClickListener(new ViewClickHandler(tabIdHandling));
		noDataNopay.setOnClickListener(new ViewClickHandler(tabIdNopay));
		noDataSolved.setOnClickListener(new ViewClickHandler(tabIdSolved));

		// 下拉刷新功能
		listHandling.setOnChangeStateListener(new PullRefreshHandler(
				tabIdHandling));
		listNopay.setOnChangeStateListener(new PullRefreshHandler(
				tabIdNopay));
		listSolved.setOnChangeStateListener(new PullRefreshHandler(
				tabIdSolved));

		// 列表项点击进入订单详情
		listViewHandling.setOnItemClickListener(new ItemClickHandler(
				tabIdHandling));
		listViewNopay.setOnItemClickListener(new ItemClickHandler(
				tabIdNopay));
		listViewSolved.setOnItemClickListener(new ItemClickHandler(
				tabIdSolved));

		// 上拉加载功能
		listViewHandling.setOnScrollListener(new ScrollLoadListener(
				tabIdHandling));
		listViewNopay
				.setOnScrollListener(new ScrollLoadListener(tabIdNopay));
		listViewSolved.setOnScrollListener(new ScrollLoadListener(
				tabIdSolved));

		// 页卡按钮点击
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// A tab tap recolours the tabs, then moves the pager to the matching page. When
				// the page actually changes, onPageSelected calls highlightTab again with the same
				// button id.
				highlightTab(arg1);
				switch (arg1) {
				case R.id.radiobutton_order_handling:
					orderPager.setCurrentItem(0);
					break;
				case R.id.radiobutton_order_nopay:
					orderPager.setCurrentItem(1);
					break;
				case R.id.radiobutton_order_solved:
					orderPager.setCurrentItem(2);
					break;
				}
			}
		});

		orderPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {
				switch (orderPager.getCurrentItem()) {
				case 0:
					tabHandling.setChecked(false);
					break;
				case 1:
					tabNopay.setChecked(false);
					break;
				case 2:
					tabSolved.setChecked(false);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				switch (arg0) {
				case 0:
					highlightTab(R.id.radiobutton_order_handling);
					break;
				case 1:
					highlightTab(R.id.radiobutton_order_nopay);
					break;
				case 2:
					highlightTab(R.id.radiobutton_order_solved);
					break;
				}
			
			}
		});	
	}

	// 内部类：下拉刷新回调
	class PullRefreshHandler implements
			PullToRefreshListView.OnChangeStateListener {
		/**
		 * Tab id, 1 to 3, naming the tab this handler refreshes or whose pull animation it ends.
		 */
		int id;

		public PullRefreshHandler(int id) {
			this.id = id;
		}

		@Override
		public void onStateChanged(PullToRefreshListView arg0, int arg1) {
			// Only state 3 from the pull list starts any work; every other state falls through
			// with no action.
			switch (arg1) {
			case 3:
				// With a network available, a wifi or mobile connection starts refreshTab.
				// Otherwise the handler shows a toast and ends the pull animation on the list that
				// fired the event. Without any network, the toast uses the host-failure string and
				// the tab's own list is finished by id.
				if (NetworkUtils.isNetworkAvailable(AccountManagementActivity.this)) {
					if (NetworkUtils.isWifiConnected(AccountManagementActivity.this)
							|| NetworkUtils
									.isMobileConnected(AccountManagementActivity.this))
						refreshTab(id);
					else {
						ToastUtil.ShowToast(AccountManagementActivity.this,
								"no_wifi");
						arg0.finishRefresh();
					}
				} else {
					ToastUtil
							.ShowToast(
									AccountManagementActivity.this,
									getResources().getString(R.string.connet_host_fail)
											.toString());
					switch (id) {
					case 1:
						listHandling.finishRefresh();
						break;
					case 2:
						listNopay.finishRefresh();
						break;
					case 3:
						listSolved.finishRefresh();
						break;
					}
				}
				break;
			}
		}
	}

	// 内部类：恢复网络或刷新的统一响应方法
	class ViewClickHandler implements View.OnClickListener {
		/**
		 * Either a tab id from 1 to 3, meaning reload that tab, or the view id of the back button
		 * or of the popup trigger.
		 */
		int id;

		public ViewClickHandler(int id) {
			this.id = id;
		}

		@Override
		public void onClick(View arg0) {
			// Cases 1 to 3 all reload the tab named by id. A retry overlay therefore restarts its
			// tab from page 1, with the loading overlay shown and the old rows cleared.
			switch (id) {
			case 1:
				reloadTab(id);
				break;
			case 2:
				reloadTab(id);
				break;
			case 3:
				reloadTab(id);
				break;
			case R.id.head_img_left:
				finish();
				break;
			case R.id.right_tv:
				showFilterPopup();
				break;
			}
		}
	}

	// 内部类：Item点击响应
	class ItemClickHandler implements AdapterView.OnItemClickListener {
		/**
		 * Tab id whose row lists are indexed with the tapped position.
		 */
		int id;

		public ItemClickHandler(int id) {
			this.id = id;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Ignores taps on footer rows. With 10 rows and one footer the count is 11, so
			// position 10 returns here.
			if (arg2 >= arg0.getCount() - ((ListView) arg0).getFooterViewsCount())
				return;
			Bundle b = new Bundle();
			// getOrderSn returns "" for type "4". For that type the row object itself is added to
			// the bundle below instead.
			b.putString("sn", getOrderSn(id, arg2));
			// The current type goes along with sn, so the detail screen receives both.
			b.putString("type", type);
			switch (id) {
			case 1:
				// Type "4" rows open the cash detail screen with the serialized row. Any other
				// type opens the other detail screen with only sn and type.
				if (type.equals("4")) {
					b.putSerializable("info", (Serializable) cashHandling.get(arg2));
					startIntentPost(AccountManagementActivity.this,
							Order_CashDetailActivity.class, b);
				} else {
					startIntentPost(AccountManagementActivity.this,
							Order_TftDetailActivity.class, b);
				}
				break;
			case 2:
				if (type.equals("4")) {
					b.putSerializable("info", (Serializable) cashNopay.get(arg2));
					startIntentPost(AccountManagementActivity.this,
							Order_CashDetailActivity.class, b);
				} else {
					startIntentPost(AccountManagementActivity.this,
							Order_TftDetailActivity.class, b);
				}
				break;
			case 3:
				if (type.equals("4")) {
					b.putSerializable("info", (Serializable) cashSolved.get(arg2));
					startIntentPost(AccountManagementActivity.this,
							Order_CashDetailActivity.class, b);
				} else {
					startIntentPost(AccountManagementActivity.this,
							Order_TftDetailActivity.class, b);
				}
				break;
			}
		}
	}
	
	// 内部类：滚动监听
	class ScrollLoadListener implements AbsListView.OnScrollListener {
		/**
		 * Tab id selecting which flag, footer and load method this listener drives.
		 */
		int id;

		public ScrollLoadListener(int id) {
			this.id = id;
		}

		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {

		}

		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			// arg1 is the first visible position, arg2 the visible count and arg3 the total item
			// count including the footer. With first 8, visible 5 and total 13, 8 + 5 >= 13, so
			// the next page loads. The arg2 >= arg3 test also holds when every row fits on screen.
			switch (id) {
			case 1:
				if (!loadingHandling
						&& (arg1 + arg2 >= arg3 || arg2 >= arg3)) {
					// The flag is set before the network check. With no network, no request goes
					// out and the flag stays true, so scroll loading for this tab stays off until
					// a later first page succeeds.
					loadingHandling = true;
					if (NetworkUtils
							.isNetworkAvailable(AccountManagementActivity.this)) {
						// The footer spinner is shown only when a request is actually sent, and
						// the load callbacks hide it again on success or failure.
						footHandling.setVisibility(View.VISIBLE);
						if (type.equals("2")) {
							loadHandlingOrders(true);
						} else if (type.equals("1")) {
							loadShopHandling(true);
						}else if (type.equals("4")) {
							loadCashHandling(true);
						}
					}
				}
				break;
			case 2:
				if (!loadingNopay
						&& (arg1 + arg2 >= arg3 || arg2 >= arg3)) {
					loadingNopay = true;
					if (NetworkUtils
							.isNetworkAvailable(AccountManagementActivity.this)) {
						// Same pattern for the second tab. Its own flag and footer keep its paging
						// independent of the other tabs.
						footNopay.setVisibility(View.VISIBLE);
						if (type.equals("2")) {
							loadNopayOrders(true);
						} else if (type.equals("1")) {
							loadShopNopay(true);
						}else if (type.equals("4")) {
							loadCashNopay(true);
						}

					}
				}
				break;
			case 3:
				if (!loadingSolved
						&& (arg1 + arg2 >= arg3 || arg2 >= arg3)) {
					loadingSolved = true;
					if (NetworkUtils
							.isNetworkAvailable(AccountManagementActivity.this)) {
						// Same pattern for the third tab.
						footSolved.setVisibility(View.VISIBLE);
						if (type.equals("2")) {
							loadSolvedOrders(true);
						} else if (type.equals("1")) {
							loadShopSolved(true);
						}else if (type.equals("4")) {
							loadCashSolved(true);
						}

					}
				}
				break;
			}
		}

	}

	// 重新加载数据（重置页码>>>显示加载中Layout>>>开始执行加载）
	void reloadTab(int arg) {
		// Full reset for one tab: page 1, scroll loading blocked, adapter removed so old rows
		// disappear, empty overlay hidden and loading overlay shown. The chosen load method's
		// callbacks hide the loading overlay again.
		switch (arg) {
		case 1:
			pageHandling = 1;
			loadingHandling = true;
			listViewHandling.setAdapter(null);
			noDataHandling.setVisibility(View.GONE);
			loadLayoutHandling.setVisibility(View.VISIBLE);
			// Dispatch on type. An unexpected type sends no request, so the loading overlay stays
			// visible.
			if (type.equals("2")) {
				loadHandlingOrders(false);
			} else if (type.equals("1")) {
				loadShopHandling(false);
			}else if (type.equals("4")) {
				loadCashHandling(false);
			}
			break;
		case 2:
			pageNopay = 1;
			loadingNopay = true;
			listViewNopay.setAdapter(null);
			noDataNopay.setVisibility(View.GONE);
			loadLayoutNopay.setVisibility(View.VISIBLE);
			if (type.equals("2")) {
				loadNopayOrders(false);
			} else if (type.equals("1")) {
				loadShopNopay(false);
			}else if (type.equals("4")) {
				loadCashNopay(false);
			}
			break;
		case 3:
			pageSolved = 1;
			loadingSolved = true;
			listViewSolved.setAdapter(null);
			noDataSolved.setVisibility(View.GONE);
			loadLayoutSolved.setVisibility(View.VISIBLE);
			if (type.equals("2")) {
				loadSolvedOrders(false);
			} else if (type.equals("1")) {
				loadShopSolved(false);
			}else if (type.equals("4")) {
				loadCashSolved(false);
			}
			break;
		}
	}

	// 刷新执行加载（重置页码>>>开始执行加载）
	void refreshTab(int arg) {
		// Lighter restart used by pull-to-refresh. Only the page goes back to 1. The adapter,
		// loading flag and overlays are left alone, so the current rows stay until the first-page
		// response installs a new adapter.
		switch (arg) {
		case 1:
			pageHandling = 1;
			if (type.equals("2")) {
				loadHandlingOrders(false);
			} else if (type.equals("1")) {
				// Each branch calls the same loaders as reloadTab with isLoadMore false, so a
				// refresh result replaces the list rather than appending to it.
				loadShopHandling(false);
			}else if (type.equals("4")) {
				loadCashHandling(false);
			}
			break;
		case 2:
			pageNopay = 1;
			if (type.equals("2")) {
				loadNopayOrders(false);
			} else if (type.equals("1")) {
				loadShopNopay(false);
			}else if (type.equals("4")) {
				loadCashNopay(false);
			}
			break;
		case 3:
			pageSolved = 1;
			if (type.equals("2")) {
				loadSolvedOrders(false);
			} else if (type.equals("1")) {
				loadShopSolved(false);
			}else if (type.equals("4")) {
				loadCashSolved(false);
			}
			break;
		}
	}

	// 处理的订单
	void loadHandlingOrders(Boolean isLoadMore) {
		// Copies the flag into a final local so the anonymous callback can read it. True appends
		// to the tab's list; false replaces it.
		final Boolean loadMore = isLoadMore;
		Order_baseInfo param = new Order_baseInfo();
		// Status filter value for the first tab. The three tabs of this type differ only in this
		// value and in which page counter they send.
		param.setStatus("-1");
		// The page is sent as a string built from the tab's current counter, for example "1" on a
		// reload.
		param.setP("" + pageHandling);
		// Targets the orderFtf list endpoint. The trailing int is passed to RequestParam as given.
		RequestParam requestParam = new RequestParam(ApiUrls.orderFtfListsUrl, param,
				AccountManagementActivity.this,13);
		// The request is asynchronous. All list and overlay changes happen in the callbacks below,
		// after the response.
		RemoteClient.getInstance().request(requestParam, new ResultCallback2() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object result) {
				// First-page result. A non-empty list becomes the data of a new adapter, the page
				// advances to 2 and scroll loading is enabled. A null or empty list shows the
				// empty overlay and leaves the loading flag true, so this tab does not page
				// further.
				if (!loadMore) {
					ordersHandling = (ArrayList<Order_baseInfo>) result;
					if (ordersHandling != null && ordersHandling.size() > 0) {
						noDataHandling.setVisibility(View.GONE);
						adapterHandling = new OrderAdapter(AccountManagementActivity.this,
								ordersHandling,null,null,"2");
						listViewHandling.setAdapter(adapterHandling);
						pageHandling++;
						loadingHandling = false;
					} else {
						noDataHandling.setVisibility(View.VISIBLE);
					}
					// Ends the pull animation in both cases, because refreshTab also reaches this
					// path.
					listHandling.finishRefresh();
				} else {
					// Later page. Non-empty results are appended to the list the adapter already
					// holds, and the page counter advances. An empty page leaves loading true,
					// which ends paging for this tab.
					moreOrdersHandling = (ArrayList<Order_baseInfo>) result;
					if (moreOrdersHandling != null
							&& moreOrdersHandling.size() > 0) {
						ordersHandling.addAll(moreOrdersHandling);
						adapterHandling.notifyDataSetChanged();
						pageHandling++;
						loadingHandling = false;
					}
					footHandling.setVisibility(View.GONE);
				}
				// Any success hides the no-network and loading overlays, whichever of the two
				// branches ran.
				noNetworkHandling.setVisibility(View.GONE);
				loadLayoutHandling.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String error) {
				// Errors are told apart by comparing the message with the host-failure string.
				// That case shows the retry overlay. Any other error shows the empty overlay only
				// for a first-page load. The page counter and loading flag are not touched, so a
				// failed later page leaves scroll loading blocked.
				if (error.equals(getResources().getString(
						R.string.connet_host_fail))) {
					noNetworkHandling.setVisibility(View.VISIBLE);
					noDataHandling.setVisibility(View.GONE);
					loadLayoutHandling.setVisibility(View.GONE);
				} else {
					if (!loadMore)
						noDataHandling.setVisibility(View.VISIBLE);
					else
						noDataHandling.setVisibility(View.GONE);
					noNetworkHandling.setVisibility(View.GONE);
					loadLayoutHandling.setVisibility(View.GONE);
				}
				// The footer spinner and pull animation are cleared whatever the error.
				footHandling.setVisibility(View.GONE);
				listHandling.finishRefresh();
			}
		});
	}

	// 待付款的订单
	void loadNopayOrders(Boolean isLoadMore) {
		// Same flow as the first-tab order loader, using the second tab's page, flag, list,
		// adapter and views.
		final Boolean loadMore = isLoadMore;
		Order_baseInfo param = new Order_baseInfo();
		// Status filter value for the second tab of type "2".
		param.setStatus("0");
		param.setP("" + pageNopay);
		RequestParam requestParam = new RequestParam(ApiUrls.orderFtfListsUrl, param,
				AccountManagementActivity.this,13);
		RemoteClient.getInstance().request(requestParam, new ResultCallback2() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object result) {
				if (!loadMore) {
					ordersNopay = (ArrayList<Order_baseInfo>) result;
					if (ordersNopay != null && ordersNopay.size() > 0) {
						noDataNopay.setVisibility(View.GONE);
						adapterNopay = new OrderAdapter(AccountManagementActivity.this,
								ordersNopay,null,null,"2");
						// Setting a new adapter discards the previous list, so a refresh never
						// mixes old and new rows.
						listViewNopay.setAdapter(adapterNopay);
						pageNopay++;
						loadingNopay = false;
					} else {
						noDataNopay.setVisibility(View.VISIBLE);
					}
					listNopay.finishRefresh();
				} else {
					moreOrdersNopay = (ArrayList<Order_baseInfo>) result;
					if (moreOrdersNopay != null && moreOrdersNopay.size() > 0) {
						ordersNopay.addAll(moreOrdersNopay);
						adapterNopay.notifyDataSetChanged();
						pageNopay++;
						loadingNopay = false;
					}
					footNopay.setVisibility(View.GONE);
				}
				noNetworkNopay.setVisibility(View.GONE);
				loadLayoutNopay.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String error) {
				if (error.equals(getResources().getString(
						R.string.connet_host_fail))) {
					noNetworkNopay.setVisibility(View.VISIBLE);
					noDataNopay.setVisibility(View.GONE);
					loadLayoutNopay.setVisibility(View.GONE);
				} else {
					if (!loadMore)
						noDataNopay.setVisibility(View.VISIBLE);
					else
						noDataNopay.setVisibility(View.GONE);
					noNetworkNopay.setVisibility(View.GONE);
					loadLayoutNopay.setVisibility(View.GONE);
				}
				footNopay.setVisibility(View.GONE);
				listNopay.finishRefresh();
			}
		});
	}

	// 完成的订单
	void loadSolvedOrders(Boolean isLoadMore) {
		// Same flow for the third tab of type "2".
		final Boolean loadMore = isLoadMore;
		Order_baseInfo param = new Order_baseInfo();
		// Status filter value for the third tab of type "2".
		param.setStatus("1");
		param.setP("" + pageSolved);
		RequestParam requestParam = new RequestParam(ApiUrls.orderFtfListsUrl, param,
				AccountManagementActivity.this,13);
		RemoteClient.getInstance().request(requestParam, new ResultCallback2() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object result) {
				if (!loadMore) {
					ordersSolved = (ArrayList<Order_baseInfo>) result;
					if (ordersSolved != null && ordersSolved.size() > 0) {
						noDataSolved.setVisibility(View.GONE);
						adapterSolved = new OrderAdapter(AccountManagementActivity.this,
								ordersSolved,null,null,"2");
						listViewSolved.setAdapter(adapterSolved);
						pageSolved++;
						loadingSolved = false;
					} else {
						noDataSolved.setVisibility(View.VISIBLE);
					}
					listSolved.finishRefresh();
				} else {
					moreOrdersSolved = (ArrayList<Order_baseInfo>) result;
					if (moreOrdersSolved != null
							&& moreOrdersSolved.size() > 0) {
						ordersSolved.addAll(moreOrdersSolved);
						adapterSolved.notifyDataSetChanged();
						pageSolved++;
						loadingSolved = false;
					}
					footSolved.setVisibility(View.GONE);
				}
				noNetworkSolved.setVisibility(View.GONE);
				loadLayoutSolved.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String error) {
				if (error.equals(getResources().getString(
						R.string.connet_host_fail))) {
					noNetworkSolved.setVisibility(View.VISIBLE);
					noDataSolved.setVisibility(View.GONE);
					loadLayoutSolved.setVisibility(View.GONE);
				} else {
					if (!loadMore)
						noDataSolved.setVisibility(View.VISIBLE);
					else
						noDataSolved.setVisibility(View.GONE);
					noNetworkSolved.setVisibility(View.GONE);
					loadLayoutSolved.setVisibility(View.GONE);
				}
				footSolved.setVisibility(View.GONE);
				listSolved.finishRefresh();
			}
		});
	}
	
	// 处理的商品订单
	void loadShopHandling(Boolean isLoadMore) {
		// Shop variant for the first tab. The parameter is still an Order_baseInfo, but it goes to
		// the shop list endpoint, and results are cast to Order_ShopbaseInfo lists.
		final Boolean loadMore = isLoadMore;
		Order_baseInfo param = new Order_baseInfo();
		param.setStatus("-1");
		param.setP("" + pageHandling);
		RequestParam requestParam = new RequestParam(ApiUrls.orderShopListsUrl, param,
				AccountManagementActivity.this,10);
		RemoteClient.getInstance().request(requestParam, new ResultCallback2() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object result) {
				if (!loadMore) {
					shopOrdersHandling = (ArrayList<Order_ShopbaseInfo>) result;
					if (shopOrdersHandling != null && shopOrdersHandling.size() > 0) {
						noDataHandling.setVisibility(View.GONE);
						// The adapter takes the shop list in its second list slot with "1" as its
						// type, and the other slots are null. Each type's loaders fill a different
						// slot.
						adapterHandling = new OrderAdapter(AccountManagementActivity.this,
								null,shopOrdersHandling,null,"1");
						listViewHandling.setAdapter(adapterHandling);
						pageHandling++;
						loadingHandling = false;
					} else {
						noDataHandling.setVisibility(View.VISIBLE);
					}
					listHandling.finishRefresh();
				} else {
					moreShopOrdersHandling = (ArrayList<Order_ShopbaseInfo>) result;
					if (moreShopOrdersHandling != null
							&& moreShopOrdersHandling.size() > 0) {
						// Appends into the same list object the adapter was built with, so
						// notifyDataSetChanged shows the new rows.
						shopOrdersHandling.addAll(moreShopOrdersHandling);
						adapterHandling.notifyDataSetChanged();
						pageHandling++;
						loadingHandling = false;
					}
					footHandling.setVisibility(View.GONE);
				}
				noNetworkHandling.setVisibility(View.GONE);
				loadLayoutHandling.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String error) {
				if (error.equals(getResources().getString(
						R.string.connet_host_fail))) {
					noNetworkHandling.setVisibility(View.VISIBLE);
					noDataHandling.setVisibility(View.GONE);
					loadLayoutHandling.setVisibility(View.GONE);
				} else {
					if (!loadMore)
						noDataHandling.setVisibility(View.VISIBLE);
					else
						noDataHandling.setVisibility(View.GONE);
					noNetworkHandling.setVisibility(View.GONE);
					loadLayoutHandling.setVisibility(View.GONE);
				}
				footHandling.setVisibility(View.GONE);
				listHandling.finishRefresh();
			}
		});
	}

	// 待付款的商品订单
	void loadShopNopay(Boolean isLoadMore) {
		// Shop variant for the second tab, same flow with the second tab's state.
		final Boolean loadMore = isLoadMore;
		Order_baseInfo param = new Order_baseInfo();
		// Status filter value for the second shop tab.
		param.setStatus("0");
		param.setP("" + pageNopay);
		RequestParam requestParam = new RequestParam(ApiUrls.orderShopListsUrl, param,
				AccountManagementActivity.this,10);
		RemoteClient.getInstance().request(requestParam, new ResultCallback2() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object result) {
				if (!loadMore) {
					shopOrdersNopay = (ArrayList<Order_ShopbaseInfo>) result;
					if (shopOrdersNopay != null && shopOrdersNopay.size() > 0) {
						noDataNopay.setVisibility(View.GONE);
						adapterNopay = new OrderAdapter(AccountManagementActivity.this,
								null,shopOrdersNopay,null,"1");
						listViewNopay.setAdapter(adapterNopay);
						pageNopay++;
						loadingNopay = false;
					} else {
						noDataNopay.setVisibility(View.VISIBLE);
					}
					listNopay.finishRefresh();
				} else {
					moreShopOrdersNopay = (ArrayList<Order_ShopbaseInfo>) result;
					if (moreShopOrdersNopay != null && moreShopOrdersNopay.size() > 0) {
						shopOrdersNopay.addAll(moreShopOrdersNopay);
						adapterNopay.notifyDataSetChanged();
						pageNopay++;
						loadingNopay = false;
					}
					footNopay.setVisibility(View.GONE);
				}
				noNetworkNopay.setVisibility(View.GONE);
				loadLayoutNopay.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String error) {
				if (error.equals(getResources().getString(
						R.string.connet_host_fail))) {
					noNetworkNopay.setVisibility(View.VISIBLE);
					noDataNopay.setVisibility(View.GONE);
					loadLayoutNopay.setVisibility(View.GONE);
				} else {
					if (!loadMore)
						noDataNopay.setVisibility(View.VISIBLE);
					else
						noDataNopay.setVisibility(View.GONE);
					noNetworkNopay.setVisibility(View.GONE);
					loadLayoutNopay.setVisibility(View.GONE);
				}
				footNopay.setVisibility(View.GONE);
				listNopay.finishRefresh();
			}
		});
	}

	// 完成的商品订单
	void loadShopSolved(Boolean isLoadMore) {
		// Shop variant for the third tab.
		final Boolean loadMore = isLoadMore;
		Order_baseInfo param = new Order_baseInfo();
		// The third shop tab sends several comma-separated status values in one field.
		param.setStatus("1,2,3,5");
		param.setP("" + pageSolved);
		RequestParam requestParam = new RequestParam(ApiUrls.orderShopListsUrl, param,
				AccountManagementActivity.this,10);
		RemoteClient.getInstance().request(requestParam, new ResultCallback2() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object result) {
				if (!loadMore) {
					shopOrdersSolved = (ArrayList<Order_ShopbaseInfo>) result;
					if (shopOrdersSolved != null && shopOrdersSolved.size() > 0) {
						noDataSolved.setVisibility(View.GONE);
						adapterSolved = new OrderAdapter(AccountManagementActivity.this,
								null,shopOrdersSolved,null,"1");
						listViewSolved.setAdapter(adapterSolved);
						pageSolved++;
						loadingSolved = false;
					} else {
						noDataSolved.setVisibility(View.VISIBLE);
					}
					listSolved.finishRefresh();
				} else {
					moreShopOrdersSolved = (ArrayList<Order_ShopbaseInfo>) result;
					if (moreShopOrdersSolved != null && moreShopOrdersSolved.size() > 0) {
						shopOrdersSolved.addAll(moreShopOrdersSolved);
						adapterSolved.notifyDataSetChanged();
						pageSolved++;
						loadingSolved = false;
					}
					footSolved.setVisibility(View.GONE);
				}
				noNetworkSolved.setVisibility(View.GONE);
				loadLayoutSolved.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String error) {
				if (error.equals(getResources().getString(
						R.string.connet_host_fail))) {
					noNetworkSolved.setVisibility(View.VISIBLE);
					noDataSolved.setVisibility(View.GONE);
					loadLayoutSolved.setVisibility(View.GONE);
				} else {
					if (!loadMore)
						noDataSolved.setVisibility(View.VISIBLE);
					else
						noDataSolved.setVisibility(View.GONE);
					noNetworkSolved.setVisibility(View.GONE);
					loadLayoutSolved.setVisibility(View.GONE);
				}
				footSolved.setVisibility(View.GONE);
				listSolved.finishRefresh();
			}
		});
	}
	
	// 处理的提现订单
	void loadCashHandling(boolean isLoadMore) {
		// Cash variant. An Account_cashInfo parameter goes to the cash list endpoint. Unlike the
		// order loaders, this one takes a primitive boolean, which is boxed into the final local.
		final Boolean loadMore = isLoadMore;
		Account_cashInfo param = new Account_cashInfo();
		param.setStatus("0");
		param.setP("" + pageHandling);
		RequestParam requestParam = new RequestParam(ApiUrls.accountCashListUrl, param,
				AccountManagementActivity.this,16);
		RemoteClient.getInstance().request(requestParam, new ResultCallback2() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object result) {
				if (!loadMore) {
					cashHandling = (ArrayList<Account_cashInfo>) result;
					if (cashHandling != null && cashHandling.size() > 0) {
						noDataHandling.setVisibility(View.GONE);
						// Cash rows go in the third adapter slot with type "4". ItemClickHandler
						// later reads the same list by position to pass the tapped row on.
						adapterHandling = new OrderAdapter(AccountManagementActivity.this,
								null,null,cashHandling,"4");
						listViewHandling.setAdapter(adapterHandling);
						pageHandling++;
						loadingHandling = false;
					} else {
						noDataHandling.setVisibility(View.VISIBLE);
					}
					listHandling.finishRefresh();
				} else {
					moreCashHandling = (ArrayList<Account_cashInfo>) result;
					if (moreCashHandling != null
							&& moreCashHandling.size() > 0) {
						// Appends in place, so positions from earlier pages keep their rows and
						// ItemClickHandler indexes the combined list.
						cashHandling.addAll(moreCashHandling);
						adapterHandling.notifyDataSetChanged();
						pageHandling++;
						loadingHandling = false;
					}
					footHandling.setVisibility(View.GONE);
				}
				noNetworkHandling.setVisibility(View.GONE);
				loadLayoutHandling.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String error) {
				if (error.equals(getResources().getString(
						R.string.connet_host_fail))) {
					noNetworkHandling.setVisibility(View.VISIBLE);
					noDataHandling.setVisibility(View.GONE);
					loadLayoutHandling.setVisibility(View.GONE);
				} else {
					if (!loadMore)
						noDataHandling.setVisibility(View.VISIBLE);
					else
						noDataHandling.setVisibility(View.GONE);
					noNetworkHandling.setVisibility(View.GONE);
					loadLayoutHandling.setVisibility(View.GONE);
				}
				footHandling.setVisibility(View.GONE);
				listHandling.finishRefresh();
			}
		});
	}

	// 待付款的提现订单
	void loadCashNopay(boolean isLoadMore) {
		// Cash variant for the second tab, same flow with the second tab's state.
		final Boolean loadMore = isLoadMore;
		Account_cashInfo param = new Account_cashInfo();
		// Status filter value for the second cash tab.
		param.setStatus("1");
		param.setP("" + pageNopay);
		RequestParam requestParam = new RequestParam(ApiUrls.accountCashListUrl, param,
				AccountManagementActivity.this,16);
		RemoteClient.getInstance().request(requestParam, new ResultCallback2() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object result) {
				if (!loadMore) {
					cashNopay = (ArrayList<Account_cashInfo>) result;
					if (cashNopay != null && cashNopay.size() > 0) {
						noDataNopay.setVisibility(View.GONE);
						adapterNopay = new OrderAdapter(AccountManagementActivity.this,
								null,null,cashNopay,"4");
						listViewNopay.setAdapter(adapterNopay);
						pageNopay++;
						loadingNopay = false;
					} else {
						noDataNopay.setVisibility(View.VISIBLE);
					}
					listNopay.finishRefresh();
				} else {
					moreCashNopay = (ArrayList<Account_cashInfo>) result;
					if (moreCashNopay != null && moreCashNopay.size() > 0) {
						cashNopay.addAll(moreCashNopay);
						adapterNopay.notifyDataSetChanged();
						pageNopay++;
						loadingNopay = false;
					}
					footNopay.setVisibility(View.GONE);
				}
				noNetworkNopay.setVisibility(View.GONE);
				loadLayoutNopay.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String error) {
				if (error.equals(getResources().getString(
						R.string.connet_host_fail))) {
					noNetworkNopay.setVisibility(View.VISIBLE);
					noDataNopay.setVisibility(View.GONE);
					loadLayoutNopay.setVisibility(View.GONE);
				} else {
					if (!loadMore)
						noDataNopay.setVisibility(View.VISIBLE);
					else
						noDataNopay.setVisibility(View.GONE);
					noNetworkNopay.setVisibility(View.GONE);
					loadLayoutNopay.setVisibility(View.GONE);
				}
				footNopay.setVisibility(View.GONE);
				listNopay.finishRefresh();
			}
		});
	}

	// 完成的提现订单
	void loadCashSolved(boolean isLoadMore) {
		// Cash variant for the third tab.
		final Boolean loadMore = isLoadMore;
		Account_cashInfo param = new Account_cashInfo();
		// Status filter value for the third cash tab.
		param.setStatus("2");
		param.setP("" + pageSolved);
		RequestParam requestParam = new RequestParam(ApiUrls.accountCashListUrl, param,
				AccountManagementActivity.this,16);
		RemoteClient.getInstance().request(requestParam, new ResultCallback2() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object result) {
				if (!loadMore) {
					cashSolved = (ArrayList<Account_cashInfo>) result;
					if (cashSolved != null && cashSolved.size() > 0) {
						noDataSolved.setVisibility(View.GONE);
						adapterSolved = new OrderAdapter(AccountManagementActivity.this,
								null,null,cashSolved,"4");
						listViewSolved.setAdapter(adapterSolved);
						pageSolved++;
						loadingSolved = false;
					} else {
						noDataSolved.setVisibility(View.VISIBLE);
					}
					listSolved.finishRefresh();
				} else {
					moreCashSolved = (ArrayList<Account_cashInfo>) result;
					if (moreCashSolved != null && moreCashSolved.size() > 0) {
						cashSolved.addAll(moreCashSolved);
						adapterSolved.notifyDataSetChanged();
						pageSolved++;
						loadingSolved = false;
					}
					footSolved.setVisibility(View.GONE);
				}
				noNetworkSolved.setVisibility(View.GONE);
				loadLayoutSolved.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String error) {
				if (error.equals(getResources().getString(
						R.string.connet_host_fail))) {
					noNetworkSolved.setVisibility(View.VISIBLE);
					noDataSolved.setVisibility(View.GONE);
					loadLayoutSolved.setVisibility(View.GONE);
				} else {
					if (!loadMore)
						noDataSolved.setVisibility(View.VISIBLE);
					else
						noDataSolved.setVisibility(View.GONE);
					noNetworkSolved.setVisibility(View.GONE);
					loadLayoutSolved.setVisibility(View.GONE);
				}
				footSolved.setVisibility(View.GONE);
				listSolved.finishRefresh();
			}
		});
	}
	
	/**
	 * Returns the sn of the row at the tapped position, taken from the list that matches the tab
	 * id and current type. Type "4" has no branch, so the result stays "", and an unknown id also
	 * returns "".
	 */
	private String getOrderSn(int id, int arg2) {
		String sn = "";
		switch (id) {
		case 1:
			if (type.equals("2")) {
				// There is no bounds check here. The caller has already excluded footer positions
				// before calling.
				sn = ordersHandling.get(arg2).getSn();
			} else if (type.equals("1")) {
				sn = shopOrdersHandling.get(arg2).getSn();
			}
			break;
		case 2:
			if (type.equals("2")) {
				sn = ordersNopay.get(arg2).getSn();
			} else if (type.equals("1")) {
				sn = shopOrdersNopay.get(arg2).getSn();
			}
			break;
		case 3:
			if (type.equals("2")) {
				sn = ordersSolved.get(arg2).getSn();
			} else if (type.equals("1")) {
				sn = shopOrdersSolved.get(arg2).getSn();
			}
			break;
		}
		return sn;

	}
	
	/**
	 * Builds a new PopupWindow on every tap and fills it with the three type rows. Picking a row
	 * sets type and title, reloads all three tabs from page 1, then dismisses the popup.
	 */
	private void showFilterPopup() {
		filterPopup = new PopupWindow(this);
		View view = LayoutInflater.from(AccountManagementActivity.this)
				.inflate(R.layout.popwindow_view, null);
		final ListView pop_lv = (ListView) view
				.findViewById(R.id.popwindow_view);
		pop_lv.setAdapter(new MyShopMenuAdapter(AccountManagementActivity.this, popupTitles,
				popupIcons));
		pop_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int i, long id) {
				// Indexes 0, 1 and 2 map to type "1", "2" and "4", so the popup list order must
				// stay aligned with this switch.
				switch (i) {
				case 0:
					type = "1";
					text_title.setText("商品销售");
					break;
				case 1:
					type = "2";
					text_title.setText("收银台");
					break;
				case 2:
					text_title.setText("提现");
					type = "4";
					break;
				default:
					break;
				}
				// All tabs share type, so every tab is reloaded. This happens even when the row
				// for the current type is picked again.
				reloadTab(1);
				reloadTab(2);
				reloadTab(3);
				filterPopup.dismiss();
			}
		});
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Integer arithmetic runs left to right. A 100 px header gives 100 * 19 = 1900, / 20 = 95,
		// * 3 = 285 px.
		filterPopup.setHeight(headView.getHeight() * 19/20 * 3);
		// Width is two fifths of the screen width; a 1080 px screen gives 432 px.
		filterPopup.setWidth(dm.widthPixels * 2 / 5);
		filterPopup.setFocusable(true);
		filterPopup.setTouchable(true);
		filterPopup.setOutsideTouchable(true);
		filterPopup.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.popwindow_bg));
		// After the content is set, the popup drops below the filter text, shifted left by its own
		// width less 150 px and down 20 px. On a 1080 px screen the x offset is -432 + 150 = -282.
		filterPopup.setContentView(view);

		// 自定义位置
		filterPopup.showAsDropDown(filterText, -dm.widthPixels * 2 / 5 + 150, 20);// 在控件左下角出现PopupWindow
	}

}
