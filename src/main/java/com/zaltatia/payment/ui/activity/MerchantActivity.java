/*
 * Shows a paged list of merchant sub-accounts, or for flag 55 a list of areas, with cash totals
 * above it, all taken from intent extras and remote requests. onCreate reads the extras, wires
 * listeners and calls loadData, which picks either loadSummary or loadPage by flag. loadPage is
 * asked for page 1 first; scrolling to the end queues the next page through a two-second
 * background sleep and mHandler, which calls loadPage again with the saved keyword. The page
 * counter, the loadFinished/hasMore flags and dataList are shared between the scroll listener, the
 * handler and the request callbacks. The popup menu and the search box both restart from page 1.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.zaltatia.payment.ui.adapter.AreaAdapter;
import com.zaltatia.payment.ui.adapter.ChildAccountAdapter;
import com.zaltatia.payment.ui.adapter.ChildAccountAdapter2;
import com.zaltatia.payment.ui.adapter.MyShopMenuAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.AreaData;
import com.zaltatia.payment.ui.info.LowUser;
import com.zaltatia.payment.ui.info.LowUserData;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.UserChildAccount;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.zaltatia.payment.ui.util.RemoteClient.ResultCallback2;
import com.zaltatia.payment.ui.util.selectcity.Area;
import com.leon.commons.util.StringUtil;
import com.leon.commons.widget.ExpandableLayoutItem;
import com.syh.pay.R;

import java.util.ArrayList;
import java.util.List;

public class MerchantActivity extends BaseActivity implements OnClickListener {
	private Context mContext;
	private LinearLayout linear_load;
	private TextView text_title, totalText, cashText, noDataText;
	private ListView listView;
	private View footerView;
	private MyShopMenuAdapter menuAdapter;
	private RelativeLayout rela_no_network, rela_no_data;
	private TextView right_tv;
	private PopupWindow popupWindow;
	/**
	 * type is sent with every page request; baseTitle is the title before the record count is
	 * appended, and the popup menu can replace it.
	 */
	private String type, title, cid, uid, aid, baseTitle;

	/**
	 * Holds every page loaded so far; it is filled in place and then handed to the list adapter.
	 */
	private List<UserChildAccount> dataList = new ArrayList<UserChildAccount>();
	/**
	 * Picks the request path in loadData, the adapter class and the popup menu entries: 53, 54, 55
	 * or anything else.
	 */
	private int flag;
	private String statusParam, areaParam, keywordParam, subType;
	/**
	 * Kept as a string but parsed as an int: 5 together with flag 55 turns on area mode, and 4
	 * disables paging.
	 */
	private String level = "-2";
	private int selectedType;
	private BaseAdapter listAdapter;
	/**
	 * When true, scrolling never asks for another page.
	 */
	private boolean areaMode = false;
	private boolean loadFinished = true; // 数据加载是否完成
	private boolean hasMore = true;// 是否还有数据
	private boolean agent = false;
	/**
	 * Last page requested. It is incremented before the handler's request and reset to 1 by search
	 * and by the menu.
	 */
	private int page = 1;
	private LowUserData userData;

	/**
	 * Adapter position of the row the user last tapped; -1 means none yet.
	 */
	private int expandedPosition = -1;// 当前展开的位置
	private EditText searchEdit;
	/**
	 * Number of popup entries, used to size the popup height.
	 */
	private int menuItemCount;

	private Callback callback = new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// What 0 is the only message, sent by the scroll listener's delay thread once the two
			// seconds have passed.
			switch (msg.what) {
			case 0:

				// For flag 55 the next page is requested for the area id from the extras;
				// otherwise no area is passed.
				if (flag == 55) {
					loadPage(aid, ++page, keywordParam);
				} else {
					loadPage(null, ++page, keywordParam);
				}
				break;

			default:
				break;
			}

			return false;
		}
	};
	/**
	 * Created while the activity is constructed, so handleMessage runs on the UI thread even
	 * though the message comes from a worker thread.
	 */
	private Handler mHandler = new Handler(callback);
	private ArrayList<Area> areas = new ArrayList<Area>();
	private String[] menuTitles = { "全部商户", "分销商", "经销商", "代理" };
	int[] menuIcons = { R.drawable.icon_all, R.drawable.icon_user,
			R.drawable.icon_zs, R.drawable.icon_dlwd };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pull_listview);
		mContext = this;
		initView();
		bindListeners();
		linear_load.setVisibility(View.VISIBLE);
		rela_no_data.setVisibility(View.GONE);
		// flag has already been read from the extras in initView, so this picks the first request.
		loadData(level, flag);

	}

	private void initView() {
		Bundle bundle = getIntent().getExtras();
		// Missing extras fall back to level -2 and flag 0, which leads to the default branch of
		// loadData.
		level = bundle.getString("level", "-2");
		uid = bundle.getString("uid", null);
		cid = bundle.getString("cid", null);
		aid = bundle.getString("aid", null);

		flag = bundle.getInt("flag", 0);
		title = bundle.getString("title", "");
		type = bundle.getString("type", "0");
		baseTitle = title;
		agent = bundle.getBoolean("agent", false);

		// This parse throws NumberFormatException if the level extra is not numeric.
		if (Integer.parseInt(level) == 5 && flag == 55) {
			areaMode = true;
		}
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText(baseTitle);
		totalText = (TextView) findViewById(R.id.totla_tv);
		cashText = (TextView) findViewById(R.id.cash_tv);

		searchEdit = (EditText) findViewById(R.id.seace_et);
		// The search box is hidden only for flag 55.
		if (flag != 55) {

			searchEdit.setVisibility(View.VISIBLE);
		} else {
			searchEdit.setVisibility(View.GONE);
		}
		searchEdit.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int actionId,
					KeyEvent event) {
				LogUtil.info("搜索");
				// A search always starts over at page 1; the keyword passed here is stored in
				// keywordParam by loadPage, so later pages keep the same filter.
				page = 1;

				loadPage("", page, searchEdit.getText().toString());

				// Hides the soft keyboard after a search has been submitted.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
				return false;
			}

		});
		linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
		noDataText = (TextView) findViewById(R.id.text_no_data);

		// Inflated once and reused: it is added while a page loads and removed when the response
		// arrives.
		footerView = LayoutInflater.from(mContext).inflate(
				R.layout.xlistview_footer, null);

		listView = (ListView) this.findViewById(R.id.pull_list);
		listView.setOnScrollListener(new OnScrollListener() {
			// Holds the last scroll state; 0 is the idle state, so the row reconciliation below
			// runs only while the list is moving.
			int lastScrollState;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				lastScrollState = scrollState;

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				LogUtil.info("lastitem="
						+ (firstVisibleItem + visibleItemCount) + "total="
						+ totalItemCount + ",finish=" + loadFinished
						+ ",isempty=" + hasMore + ",isarea=" + !areaMode);
				// This fires when the last row, footer included, is on screen. loadFinished is
				// cleared before the delayed request and set again only in onSuccess, so repeated
				// scroll callbacks cannot queue a second page. Paging is off in area mode, at
				// level 4, and after a page with a null list until the next page-1 query.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					if (loadFinished && hasMore && !areaMode
							&& Integer.parseInt(level) != 4) {
						loadFinished = false;
						if (listView.getFooterViewsCount() == 0)
							listView.addFooterView(footerView);
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(2 * 1000);
									mHandler.sendEmptyMessage(0);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}).start();
					}

				}
				// ListView recycles row views, so an expanded row can scroll away and another row
				// can show in its view. Child i shows adapter position firstVisibleItem + i, so
				// with expandedPosition 7 and firstVisibleItem 5 only child 2 may stay open.
				if (lastScrollState != 0) {
					for (int i = 0; i < listView.getChildCount(); i++) {
						ExpandableLayoutItem expandable_ll = (ExpandableLayoutItem) listView
								.getChildAt(i).findViewWithTag(
										ExpandableLayoutItem.class.getName());
						LogUtil.info("index=" + i + "expandable_position="
								+ expandedPosition + "firstVisibleItem="
								+ firstVisibleItem);
						// Rows without an ExpandableLayoutItem tag are skipped. The expanded row
						// is reopened only if the user has not closed it themselves.
						if (expandable_ll != null) {
							if (expandable_ll.isOpen()
									&& i != expandedPosition - firstVisibleItem)
								expandable_ll.resetToClosed();
							else if (!expandable_ll.getCloseByUser()
									&& !expandable_ll.isOpen()
									&& i == expandedPosition - firstVisibleItem)
								expandable_ll.showContentImmediately();
						}
					}
				}

			}
		});

	}

	/**
	 * Each branch except 55 clears the keyword and asks for the current page with no area; 55
	 * loads the area summary instead.
	 */
	private void loadData(String level, int flag) {
		switch (flag) {
		case 53:

			statusParam = "0";
			areaParam = null;
			keywordParam = "";
			loadPage(null, page, "");
			selectedType = 0;
			break;
		case 54:

			statusParam = "1";
			areaParam = null;
			keywordParam = "";
			loadPage(null, page, "");
			selectedType = 1;
			break;
		case 55:

			loadSummary();
			break;
		default:

			statusParam = "-1";
			areaParam = null;
			keywordParam = "";
			loadPage(null, page, "");
			selectedType = -1;
			break;
		}
	}

	/**
	 * The no-network panel retries the same request that onCreate made.
	 */
	void bindListeners() {
		findViewById(R.id.head_img_left).setOnClickListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
					long arg3) {
				// pos is an adapter position, and subtracting getFirstVisiblePosition turns it
				// into the index of the on-screen child.
				expandedPosition = pos;
				ExpandableLayoutItem expandable_ll;
				for (int i = 0; i < listView.getChildCount(); i++) {
					// Close every item except the clicked one.
					if (i != pos - listView.getFirstVisiblePosition()) {
						expandable_ll = (ExpandableLayoutItem) listView
								.getChildAt(i).findViewWithTag(
										ExpandableLayoutItem.class.getName());
						if (expandable_ll != null) {
							expandable_ll.resetToClosed();
						}
					}
				}

				// Handle the current chosen view.
				expandable_ll = (ExpandableLayoutItem) listView.getChildAt(
						expandedPosition - listView.getFirstVisiblePosition())
						.findViewWithTag(ExpandableLayoutItem.class.getName());
				// If the tapped row has no expandable part, nothing more happens; otherwise its
				// state is toggled.
				if (expandable_ll == null)
					return;
				if (expandable_ll.isOpen()) {
					expandable_ll.collapse(expandable_ll.getContentLayout());
				} else {
					expandable_ll.expand(expandable_ll.getContentLayout());
				}

			}
		});

		rela_no_network.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData(level, flag);
			}
		});

	}

	/*
	 * 加载商户总交易合计
	 */
	private void loadSummary() {
		// The 55 passed here matches the flag used for area mode; the response is cast to
		// AreaData.
		RequestParam rp = new RequestParam(ApiUrls.myAreaUrl, null, this, 55);
		RemoteClient.getInstance().request(rp, new ResultCallback2() {

			@Override
			public void onSuccess(Object o) {
				LogUtil.info("sss");
				AreaData areas = (AreaData) o;
				StringUtil su = StringUtil.getInstance();
				// An empty total or split is shown as 0 rather than left blank.
				if (su.isEmpty(areas.getCash_total())) {
					totalText.setText("0");
				} else {

					totalText.setText(areas.getCash_total());
				}

				if (su.isEmpty(areas.getSplit())) {
					cashText.setText("0");
				} else {
					cashText.setText(areas.getSplit());
				}

				// A new AreaAdapter replaces whatever adapter was set, so the list shows areas
				// from then on.
				listAdapter = new AreaAdapter(mContext, areas.getList());
				listView.setAdapter(listAdapter);

				linear_load.setVisibility(View.GONE);
				rela_no_data.setVisibility(View.GONE);
				rela_no_network.setVisibility(View.GONE);

			}

			@Override
			public void onFailure(String errMsg) {
				Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/*
	 * 加载商户
	 */

	private void loadPage(String areaId, final int page2, String keyword) {
		// Builds the request body: area id, page number as a string, keyword and type.
		LowUser user = new LowUser();
		user.setArea_id(areaId);
		user.setPage(page2 + "");
		user.setKeyword(keyword);
		// Saving the keyword here is what lets the handler fetch the next page with the same
		// search.
		keywordParam = keyword;
		user.setType(type);
		RequestParam rp = new RequestParam(ApiUrls.ownV2Url, user, this, 52);
		RemoteClient.getInstance().request(rp, new ResultCallback2() {
			@Override
			public void onSuccess(Object o) {

				// Clearing this flag is what lets the scroll listener queue another page.
				loadFinished = true;
				// A page-1 response turns paging back on after an earlier page came back with a
				// null list.
				if (page2 == 1)
					hasMore = true;
				userData = (LowUserData) o;
				if (userData.getList() != null) {
					LogUtil.info("data:" + userData.getList());
					// The title shows the count from the response, e.g. a base title plus 12
					// becomes base(12).
					text_title.setText(baseTitle + "(" + userData.getCount()
							+ ")");
					// Later pages are appended. Page 1 empties dataList first, so a new search or
					// menu choice replaces the rows.
					if (page2 != 1) {
						dataList.addAll(userData.getList());
					} else {
						dataList.removeAll(dataList);
						dataList.addAll(userData.getList());
					}

				} else {
					// A null list ends paging until the next page-1 response. On page 1 the old
					// rows are also cleared, so the empty-state panel is shown below.
					hasMore = false;
					if (page2 == 1) {
						dataList.removeAll(dataList);

					}

				}

				if (dataList != null && dataList.size() > 0) {
					// The adapter is built only once; after that, new rows are shown by
					// notifyDataSetChanged.
					if (listAdapter == null) {
						if (flag == 53) {
							listAdapter = new ChildAccountAdapter2(
									MerchantActivity.this, dataList);
						} else {
							listAdapter = new ChildAccountAdapter(mContext,
									dataList);
						}

						// Adding a footer before setAdapter makes ListView wrap the adapter, so
						// the scroll listener can add the footer again later on older platform
						// versions; the footer is then removed at once.
						if (listView.getFooterViewsCount() == 0)
							listView.addFooterView(footerView);

						listView.setAdapter(listAdapter);
						if (listView.getFooterViewsCount() > 0)
							listView.removeFooterView(footerView);
					} else {
						listAdapter.notifyDataSetChanged();
						if (listView.getFooterViewsCount() > 0)
							listView.removeFooterView(footerView);
					}
					// Totals are refreshed only from the first page's response.
					if (page2 == 1) {
						StringUtil su = StringUtil.getInstance();
						if (su.isEmpty(userData.getCash_total())) {
							totalText.setText("0");
						} else {

							totalText.setText(userData.getCash_total());
						}
						if (su.isEmpty(userData.getSplit())) {
							cashText.setText("0");
						} else {
							cashText.setText(userData.getSplit());
						}
					}

					linear_load.setVisibility(View.GONE);
					rela_no_data.setVisibility(View.GONE);
					rela_no_network.setVisibility(View.GONE);

				} else {
					// Reached when dataList is empty, so the existing adapter is refreshed to show
					// no rows and the empty-state text is shown.
					if (listAdapter != null)
						listAdapter.notifyDataSetChanged();
					linear_load.setVisibility(View.GONE);
					rela_no_data.setVisibility(View.VISIBLE);
					rela_no_network.setVisibility(View.GONE);
					noDataText.setText("还未发展任何商户,赶快推广吧!");
					noDataText.setTextColor(getResources().getColor(
							R.color.no_data));
				}
			}

			@Override
			public void onFailure(String errMsg) {
				// Removes the loading footer that the scroll listener added.
				listView.removeFooterView(footerView);
				linear_load.setVisibility(View.GONE);
				rela_no_network.setVisibility(View.GONE);
				// The empty-state panel appears only if nothing was loaded before; otherwise the
				// rows already shown stay.
				if (dataList.size() == 0) {
					rela_no_data.setVisibility(View.VISIBLE);
					noDataText.setText("还未发展任何商户,赶快推广吧!");
					noDataText.setTextColor(getResources().getColor(
							R.color.no_data));
				}

			}
		});
	}

	/**
	 * Builds a new popup each time it is opened. Flag 53 gets three entries and every other flag
	 * gets four.
	 */
	private void showPopupMenu() {

		switch (flag) {
		case 53:
			String[] merTitles = { "全部商户", "分销商", "经销商" };
			int[] merIcons = { R.drawable.icon_all, R.drawable.icon_user,
					R.drawable.icon_zs };
			menuAdapter = new MyShopMenuAdapter(mContext, merTitles, merIcons);
			menuItemCount = 3;
			break;
		case 54:
			menuAdapter = new MyShopMenuAdapter(mContext, menuTitles, menuIcons);
			menuItemCount = 4;
			break;
		case 55:
			String[] rateTitles = { "全部商户", "分销商", "经销商", "代理" };
			menuAdapter = new MyShopMenuAdapter(mContext, rateTitles, menuIcons);
			menuItemCount = 4;
			break;
		default:
			String[] rateTitles2 = { "全部商户", "分销商", "经销商", "代理" };
			menuAdapter = new MyShopMenuAdapter(mContext, rateTitles2,
					menuIcons);
			menuItemCount = 4;
		}

		popupWindow = new PopupWindow(this);

		View view = LayoutInflater.from(this).inflate(R.layout.popwindow_view,
				null);
		ListView listView = (ListView) view.findViewById(R.id.popwindow_view);
		listView.setAdapter(menuAdapter);
		// 为弹出窗口选项设置监听
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				linear_load.setVisibility(View.VISIBLE);
				// Each entry resets to page 1, clears the keyword and sets the title base that
				// loadPage will show with the new count.
				switch (position) {
				case 0: // 全部商户
					page = 1;
					subType = null;
					loadPage(null, page, "");
					baseTitle = title;
					break;
				case 1: // 分销商
					page = 1;
					subType = "1";
					loadPage(null, page, "");
					baseTitle = "分销商";
					break;
				case 2: // 经销商
					page = 1;
					subType = "2";
					loadPage(null, page, "");
					baseTitle = "经销商";
					break;
				case 3: // 代理
					page = 1;
					subType = "3";
					loadPage(null, page, "");
					baseTitle = "代理";
					break;
				default:
					break;
				}
				// The popup closes after any tap, even one that starts no request.
				popupWindow.dismiss();

			}

		});

		// 获取屏幕尺寸信息
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The height grows with the number of entries: on a 1920-pixel-tall screen, 4 entries give
		// 1920 * 4 / 15 = 512 pixels, and 3 give 384. The width is a third of the screen, e.g. 360
		// on a 1080-wide screen.
		int height = metrics.heightPixels * menuItemCount / 15;
		int width = metrics.widthPixels * 2 / 6;

		popupWindow.setHeight(height);
		popupWindow.setWidth(width);

		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// On older platform versions a background drawable is needed for outside touches to close
		// the popup.
		Drawable renewal = getResources().getDrawable(R.drawable.popwindow_bg);
		popupWindow.setBackgroundDrawable(renewal);

		popupWindow.setContentView(view);

		// The x offset moves the popup left of the anchor: on a 1080-wide screen it is -432 + 153
		// = -279 pixels, with 20 pixels of drop.
		popupWindow
				.showAsDropDown(right_tv,
						-metrics.widthPixels * 2 / 5 + 153,
						20);
	}

	@Override
	public void onClick(View arg0) {
		// Back finishes the activity, and the no-data panel retries the initial load.
		switch (arg0.getId()) {

		case R.id.right_tv:
			showPopupMenu();
			break;
		case R.id.head_img_left:
			this.finish();
			break;
		case R.id.rela_no_data:
			loadData(level, flag);
			break;
		default:
			break;
		}
	}

}
