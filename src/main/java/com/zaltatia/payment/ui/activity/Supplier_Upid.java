/*
 * Lists goods available to a supplier in a grid, lets the user filter, sort, search and page
 * through them, and submits the pending additions and removals. Product pages come from
 * GoodsService inside AsyncTasks. GoodsLoadTask replaces the shared static list and restarts
 * paging, and MoreGoodsTask appends the next page to it. The selection counts live in the shared
 * AppConstants.cacheMap and pendingCacheMap, which drive the count labels and the submit request.
 * Listeners are attached only after the category list has loaded, so the filters, back button and
 * search do nothing until then.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.adapter.ProvideGridAdapter;
import com.zaltatia.payment.ui.api.AppConstants;
import com.zaltatia.payment.ui.info.Category;
import com.zaltatia.payment.ui.info.ResultInfo;
import com.zaltatia.payment.ui.info.goodInfo;
import com.zaltatia.payment.ui.util.GoodsService;
import com.leon.commons.util.NetworkUtils;
import com.leon.commons.util.ToastUtil;
import com.leon.commons.widget.ChoiceItemView;
import com.leon.commons.widget.DropDownMenu;
import com.leon.commons.widget.PullToRefreshView;
import com.leon.commons.widget.SelectableItemView;
import com.leon.commons.widget.TextSelectItemView;
import com.syh.pay.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class Supplier_Upid extends Activity {
	private GridView goodsGrid;
	private TextSelectItemView sortSelector;
	private SelectableItemView categorySelector;
	private ChoiceItemView typeSelector;
	private DropDownMenu priceFilter;
	private DropDownMenu sortFilter;
	private DropDownMenu categoryFilter;
	private ImageView backButton;
	private RelativeLayout rela_no_network;
	private LinearLayout linear_load;
	private RelativeLayout rela_no_data;
	private ProvideGridAdapter goodsAdapter;
	private EditText edit_search;
	private PullToRefreshView pullRefreshView;
	/**
	 * Static so the static updateCountLabels can reach them; they hold views of the most recently
	 * created instance.
	 */
	private static TextView text_num;
	private static TextView confirmText;

	private ArrayList<View> cachedViewsA = new ArrayList<View>();
	private ArrayList<View> cachedViewsB = new ArrayList<View>();
	private ArrayList<View> cachedViewsC = new ArrayList<View>();

	private ArrayList<Category> categories = new ArrayList<Category>();
	private ArrayList<goodInfo> pendingGoods;
	/**
	 * Public and static: GoodsLoadTask assigns each first page here, MoreGoodsTask appends to it,
	 * and the grid adapter is built on it.
	 */
	public static ArrayList<goodInfo> list;
	private String defaultOrder = "1";
	/**
	 * Sent as the upid request parameter; the category filters overwrite it with a category id,
	 * and it stays "" when the intent carries no "upid" extra.
	 */
	private String upid = "";
	/**
	 * Never reassigned in this class, so every request sends an empty gcid.
	 */
	private String gcid = "";
	private String order_type = "";
	private String order_sort = "";
	private String keyword = "";
	private MoreGoodsTask moreTask;
	/**
	 * Next page number to request; reset to 1 before each fresh load and incremented only when a
	 * page comes back non-empty.
	 */
	private int page = 1;
	private ProgressDialog pbDialog;
	/**
	 * True only when the launching intent supplied a "upid" extra; passed on to the detail screen.
	 */
	private boolean isUpid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supplier);
		initView();

		upid = getIntent().getStringExtra("upid");
		if (upid == null) {
			upid = "";
			isUpid = false;
		} else {
			isUpid = true;
		}
		pbDialog = new ProgressDialog(this);
		pbDialog.setMessage("商品添加中...");

		// Category loading also triggers setListeners in its onPostExecute, so no filter can use
		// categories before they exist.
		new CategoryLoadTask().execute("");// 异步加载商品归属列表
		loadFirstPage(upid, "", "", "");// 初次加载商品列表
	}

	private void initView() {
		backButton = (ImageView) findViewById(R.id.supplier_img_left);
		text_num = (TextView) findViewById(R.id.supplier_text_num);
		confirmText = (TextView) findViewById(R.id.supplier_text_count);

		goodsGrid = (GridView) findViewById(R.id.supplier_gridview);
		// 显示无网络
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
		linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
		edit_search = (EditText) findViewById(R.id.supplier_edit_search);

		pullRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		priceFilter = (DropDownMenu) findViewById(R.id.supplier_price_filter);
		sortFilter = (DropDownMenu) findViewById(R.id.supplier_sort_filter);
		categoryFilter = (DropDownMenu) findViewById(R.id.supplier_category_filter);
		sortSelector = (TextSelectItemView) findViewById(R.id.supplier_sort_selector);
		categorySelector = (SelectableItemView) findViewById(R.id.supplier_category_selector);
		typeSelector = (ChoiceItemView) findViewById(R.id.supplier_type_selector);
	}

	private void setListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		priceFilter.setOnButtonClickListener(new DropDownMenu.OnButtonClickListener() {
			@Override
			public void onClick(int index, boolean isChecked) {
				if (isChecked)
					priceFilter.setTabText(R.array.price_range_text, index, R.array.price_range_value);
			}
		});

		sortFilter.setOnButtonClickListener(new DropDownMenu.OnButtonClickListener() {
			@Override
			public void onClick(int index, boolean isChecked) {
				if (isChecked) {
					if (index == 0) {
						sortFilter.setTabText("默认");
						order_type = "1";
						order_sort = "";
						reloadGoods(upid, order_type, order_sort);
					}

				}
			}
		});

		categoryFilter.setOnButtonClickListener(new DropDownMenu.OnButtonClickListener() {
			@Override
			public void onClick(int index, boolean isChecked) {
				if (isChecked) {
					// Menu indices appear to be offset by one from the categories list here, so
					// index 1 maps to categories[0]; the selector below uses index directly.
					categoryFilter.setTabText(categories.get(index - 1).getName());
					order_type = "7";
					order_sort = "";
					upid = categories.get(index - 1).getId();
					reloadGoods(upid, order_type, order_sort);
				}
			}
		});

		categorySelector.setOnSelectListener(new SelectableItemView.OnSelectListener() {
			@Override
			public boolean onItemSelected(int index) {
				order_type = "7";
				order_sort = "";
				upid = categories.get(index).getId();
				reloadGoods(upid, order_type, order_sort);
				return true;
			}
		});

		typeSelector.setOnSelectListener(new ChoiceItemView.OnSelectListener() {
			@Override
			public boolean onItemSelected(int index) {
				// Index 1 maps to order_type "2", 2 to "3", 3 to "1"; any other index keeps the
				// previous order_type.
				switch (index) {
				case 1:
					order_type = "2";
					break;
				case 2:
					order_type = "3";
					break;
				case 3:
					order_type = "1";
					break;
				}

				order_sort = "";

				reloadGoods(upid, order_type, order_sort);
				return true;
			}
		});

		sortSelector.setOnSelectListener(new TextSelectItemView.OnSelectListener() {
			@Override
			public boolean onItemSelected(int index, boolean isSelected) {
				// Only index 0 while selected sorts ascending; every other case falls back to
				// order_type "1" with no sort direction.
				if (index == 0 && isSelected == true) {
					order_type = "1";
					order_sort = "asc";
				} else {
					order_type = "1";
					order_sort = "";
				}
				reloadGoods(upid, order_type, order_sort);
				return true;
			}
		});

		pullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshView view) {
				reloadGoods(upid, order_type, order_sort);
			}
		});

		pullRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onLoadMore(PullToRefreshView view) {
				// Nothing to extend until a first page has loaded into list.
				if (null == list || list.size() == 0)
					return;

				// page always holds the next page to fetch. Load-more requests send the current
				// keyword, so they continue a search.
				moreTask = new MoreGoodsTask();
				moreTask.execute(upid, gcid, page + "", order_type, order_sort, keyword);
			}
		});

		goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("p", position);
				intent.putExtra("is_upid", isUpid);
				intent.setClass(Supplier_Upid.this, UpidDetailActivity.class);
				startActivity(intent);
				// Only the grid position and the isUpid flag are passed to the detail screen.
				Log.e("pp", "oo");
			}

		});
		confirmText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submitChanges();
			}
		});
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				Log.e("ee", "search");
				switch (actionId) {
				// Only the search action starts a query; returning true consumes every editor
				// action, including the others.
				case EditorInfo.IME_ACTION_SEARCH: // 按下ImeOptions按钮
					searchGoods();
					break;

				default:
					break;
				}
				return true;
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Because && short-circuits, one back press closes at most the first open menu in the
		// order sort, price, category; the activity finishes only when none of the three was
		// showing.
		if (!sortFilter.dismissIfShowing() && !priceFilter.dismissIfShowing() && !categoryFilter.dismissIfShowing())
			finish();
	}

	/**
	 * Initial load: unlike reloadGoods it shows the no-network panel when offline and shows the
	 * loading panel while fetching, always with an empty keyword.
	 */
	void loadFirstPage(String upid, String gcid, String order_type, String order_sort) {
		page = 1;
		if (!NetworkUtils.isNetworkAvailable(this)) {
			rela_no_network.setVisibility(View.VISIBLE);
			ToastUtil.ShowToast(this, "无网络");
			return;
		} else {
			rela_no_data.setVisibility(View.GONE);
			linear_load.setVisibility(View.VISIBLE);
			new GoodsLoadTask().execute(upid, gcid, page + "", order_type, order_sort, "");// 异步加载商品列表
		}

	}

	/**
	 * Used by filters and pull-to-refresh; it clears any search keyword, so a refresh after a
	 * search shows unfiltered results.
	 */
	void reloadGoods(String upid, String order_type, String order_sort) {
		page = 1;
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtil.ShowToast(this, "无网络");
			return;
		} else {
			keyword = "";
			new GoodsLoadTask().execute(upid, gcid, page + "", order_type, order_sort, "");// 异步加载商品列表
		}
	}

	class GoodsLoadTask extends AsyncTask<String, Integer, ArrayList<goodInfo>> {
		@Override
		protected void onPreExecute() {
			// Cancelling with false lets the running fetch finish, but AsyncTask then calls
			// onCancelled instead of onPostExecute, so a late page is not appended to the new
			// list.
			if (moreTask != null)
				moreTask.cancel(false);
		}

		@Override
		protected ArrayList<goodInfo> doInBackground(String... params) {
			return loadGoods(params);
		}

		@Override
		protected void onPostExecute(ArrayList<goodInfo> result) {
			showGoods(result);
		}

		protected ArrayList<goodInfo> loadGoods(String... params) {
			List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
			param.add(new BasicNameValuePair("upid", params[0]));
			param.add(new BasicNameValuePair("gcid", params[1]));
			param.add(new BasicNameValuePair("p", params[2]));
			param.add(new BasicNameValuePair("order_type", params[3]));
			param.add(new BasicNameValuePair("order_sort", params[4]));
			param.add(new BasicNameValuePair("keyword", params[5]));
			Log.e("upi", "upid=" + params[0] + " gcid=" + params[1] + " p=" + params[2] + " order_type=" + params[3] + " order_sort="
					+ params[4] + "keyword=" + params[5]);
			// The fetched page replaces the static list directly, on the background thread.
			list = GoodsService.getInstance().getGoodsList(Supplier_Upid.this, param);
			return list;
		}

		protected void showGoods(ArrayList<goodInfo> result) {
			super.onPostExecute(result);
			if (moreTask != null)
				moreTask.cancel(false);
			if (result != null && result.size() > 0) {

				// The adapter is rebuilt on the new list even when it is empty or null, so the
				// grid reflects the latest query.
				goodsAdapter = new ProvideGridAdapter(Supplier_Upid.this, goodsGrid, list);
				goodsGrid.setAdapter(goodsAdapter);
				rela_no_data.setVisibility(View.GONE);
				// Selected count is the server's add_count on the first item minus items pending
				// removal plus items pending addition; for example 5 − 2 + 3 = 6.
				Supplier_Upid.updateCountLabels(list.get(0).getAdd_count() - AppConstants.pendingCacheMap.size() + AppConstants.cacheMap.size());
				// Page 1 succeeded, so the next load-more asks for page 2.
				page++;
			} else {
				goodsAdapter = new ProvideGridAdapter(Supplier_Upid.this, goodsGrid, list);
				goodsGrid.setAdapter(goodsAdapter);
				rela_no_data.setVisibility(View.VISIBLE);
			}
			linear_load.setVisibility(View.GONE);
			rela_no_network.setVisibility(View.GONE);
			pullRefreshView.resetHeader();
		}

	}

	class MoreGoodsTask extends AsyncTask<String, Integer, ArrayList<goodInfo>> {

		@Override
		protected ArrayList<goodInfo> doInBackground(String... params) {
			return loadMoreGoods(params);
		}

		@Override
		protected void onPostExecute(ArrayList<goodInfo> result) {
			appendGoods(result);
		}

		@Override
		protected void onCancelled() {
			// Runs instead of appendGoods when a fresh load cancelled this task, so the footer
			// spinner still stops.
			pullRefreshView.resetFooter();
		}

		protected ArrayList<goodInfo> loadMoreGoods(String... params) {
			List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();

			param.add(new BasicNameValuePair("upid", params[0]));
			param.add(new BasicNameValuePair("gcid", params[1]));
			param.add(new BasicNameValuePair("p", params[2]));
			param.add(new BasicNameValuePair("order_type", params[3]));
			param.add(new BasicNameValuePair("order_sort", params[4]));
			param.add(new BasicNameValuePair("keyword", params[5]));
			Log.e("upi", "upid=" + params[0] + " gcid=" + params[1] + " p=" + params[2] + " order_type=" + params[3] + " order_sort="
					+ params[4]);
			pendingGoods = GoodsService.getInstance().getGoodsList(Supplier_Upid.this, param);

			return pendingGoods;
		}

		protected void appendGoods(ArrayList<goodInfo> result) {
			super.onPostExecute(result);
			if (result != null && result.size() > 0) {

				// Appends to the same list object the adapter holds, so notifyDataSetChanged is
				// enough to show the new rows.
				list.addAll(pendingGoods);
				goodsAdapter.notifyDataSetChanged();
				// An empty or null page leaves page unchanged, so the next pull retries the same
				// page number.
				page++;
			}
			pullRefreshView.resetFooter();
		}
	}

	class CategoryLoadTask extends AsyncTask<String, Integer, ArrayList<Category>> {
		@Override
		protected ArrayList<Category> doInBackground(String... params) {
			return loadCategories(params);
		}

		@Override
		protected void onPostExecute(ArrayList<Category> result) {
			showCategories(result);
		}

		protected ArrayList<Category> loadCategories(String... params) {
			ArrayList<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();

			// Sends no parameters; the result replaces the categories list that the filter
			// listeners index into.
			categories = GoodsService.getInstance().getCategoryList(Supplier_Upid.this, param);
			return categories;
		}

		protected void showCategories(ArrayList<Category> result) {
			super.onPostExecute(result);
			Log.e("clist", categories.get(0).getName());
			setListeners();
		}

	}

	public void Translate(View view) {
		AnimationSet set = new AnimationSet(true);
		// Moves the view from its own origin to half its width right and its full height down over
		// 2000 ms; fillBefore without fillAfter returns it to the start when finished.
		TranslateAnimation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		translateAnim.setDuration(2000);
		set.addAnimation(translateAnim);
		set.setFillAfter(false);
		set.setFillBefore(true);
		set.setStartOffset(0);
		set.setRepeatCount(3);
		view.startAnimation(set);
	}

	public static void updateCountLabels(int count) {
		// Remaining capacity is maxCacheSize minus the selected count; with a count of 6, the
		// label reads maxCacheSize − 6.
		int max = AppConstants.maxCacheSize - count;
		text_num.setText("最多可添加" + max + "件商品");
		confirmText.setText("确定(" + count + ")");
	}

	void submitChanges() {
		// Requires at least one pending addition or removal.
		if (AppConstants.cacheMap.size() <= 0 && AppConstants.pendingCacheMap.size() <= 0)
			ToastUtil.ShowToast(this, "请选择要添加或者删除的商品");

		else {
			if (!NetworkUtils.isNetworkAvailable(this)) {
				ToastUtil.ShowToast(this, "无网络");
			} else {
				pbDialog.show();
				new Thread() {
					@Override
					public void run() {
						super.run();

						// Keys in pendingCacheMap are the goods to delete, and keys in cacheMap
						// are the goods to add.
						String delKeys = joinKeys(AppConstants.pendingCacheMap);

						String addKeys = joinKeys(AppConstants.cacheMap);

						ResultInfo rs;

						// Delete is sent only when there are keys. Add is sent, even with an empty
						// key string, unless the delete fails.
						rs = null;
						if (!delKeys.trim().equals("")) {
							rs = GoodsService.getInstance().deleteGoods(delKeys, Supplier_Upid.this);
						}

						// A null rs means no delete was sent; result code 10000 is the success
						// code checked here and in messageHandler, so a failed delete skips the
						// add and reports the delete's own code and message.
						if (rs == null || rs.getCode() == 10000)
							rs = GoodsService.getInstance().addGoods(addKeys, Supplier_Upid.this);

						// The result goes back through the Handler because this runs on a worker
						// thread and the dialog and toasts must be touched on the UI thread.
						Message message = messageHandler.obtainMessage();
						message.what = rs.getCode();
						message.obj = rs.getMsg();
						messageHandler.sendMessage(message);
					}
				}.start();
			}
		}
	}

	/**
	 * Created as an instance field on the UI thread, so it handles messages on the main looper.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pbDialog.dismiss();
			// On success the activity closes; any other code shows the server message.
			if (msg.what == 10000) {
				ToastUtil.ShowToast(Supplier_Upid.this, "添加成功！");
				finish();
			} else {
				ToastUtil.ShowToast(Supplier_Upid.this, (String) msg.obj);
			}

		}
	};

	/**
	 * Keeps the current upid and ordering and restarts from page 1 with the typed keyword, which
	 * later load-more requests reuse.
	 */
	void searchGoods() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtil.ShowToast(this, "无网络");
			return;
		} else {
			page = 1;
			keyword = edit_search.getText().toString();
			new GoodsLoadTask().execute(upid, gcid, page + "", order_type, order_sort, keyword);// 异步加载商品列表
		}
	}

	/**
	 * Concatenates each key followed by a comma, so keys a and b give "a,b," and an empty map
	 * gives "".
	 */
	String joinKeys(Map<String, String> source) {
		String result = "";
		Iterator<Map.Entry<String, String>> it = source.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			result += entry.getKey().toString() + ",";
		}
		return result;
	}
}
