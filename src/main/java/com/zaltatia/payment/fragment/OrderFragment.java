/*
 * Loads a paged list of shop orders from the server into a ListView, adds the next page when the
 * user scrolls to the end, and removes an order after the server confirms its deletion.
 * onCreateView builds the views and installs the scroll listener. Each onResume resets paging and
 * calls initData, which fetches page 1 and replaces both the list and the adapter. After that, the
 * scroll listener calls MoreData, which appends later pages to the same list. isLoadMore and page
 * are shared by all three paths, and loadGeneration lets a reload invalidate a next-page answer
 * that is still in flight.
 */
package com.zaltatia.payment.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaltatia.payment.ui.adapter.OrderAdapter2;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.Order_ShopbaseInfo;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.syh.pay.R;

import java.util.ArrayList;

public class OrderFragment extends Fragment {

	private ListView listview;
	private ArrayList<Order_ShopbaseInfo> orders = new ArrayList<Order_ShopbaseInfo>();
	private OrderAdapter2 adapter = null;
	private DialogHelper mDialogUtil;
	/**
	 * Guard for paging: true while a page request is running or before page 1 has arrived. The
	 * scroll listener starts MoreData only when it is false, and it is cleared only after a
	 * non-empty page, so an empty answer stops further paging.
	 */
	private boolean isLoadMore = true;
	private LinearLayout load_foot;
	private RelativeLayout rela_no_network, rela_no_data;
	/**
	 * Next page number that MoreData will request. It is reset to 1 on resume, becomes 2 after a
	 * non-empty first page, and goes up by one after each non-empty extra page.
	 */
	private int page = 1;
	/**
	 * Bumped by each initData, so a next-page answer from before a reload is dropped.
	 */
	private int loadGeneration = 0;
	private String status;
	/**
	 * Static, so one value is shared by every instance and sent with each list request.
	 */
	public static String type = "";
	private Activity activity;
	private ProgressDialog pbDialog;
	private EditText edit_search;

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		status = bundle.getString("status");
		page = bundle.getInt("page");
	}

	@Override
	public void onStart() {
		super.onStart();

		// deleteOrder shows this dialog, so onStart must run before any delete call.
		pbDialog = new ProgressDialog(activity);
		pbDialog.setMessage("正在删除，请稍等...");
		pbDialog.setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_orderlistview, null);

		listview = (ListView) view.findViewById(R.id.order_list);

		rela_no_network = (RelativeLayout) view.findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) view.findViewById(R.id.rela_no_data);

		View loading = inflater.inflate(R.layout.load_foot, null);
		load_foot = (LinearLayout) loading.findViewById(R.id.load_foot);
		// The footer also counts as a row, so the scroll listener's totalItemCount is one more
		// than the number of orders.
		listview.addFooterView(load_foot);

		setupScrollListener();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Every resume reloads from page 1 and replaces the list, so returning from another screen
		// shows fresh data. Load-more waits until that page is in.
		page = 1;
		isLoadMore = true;
		initData();
	}

	// 初始化数据
	public void initData() {
		// A MoreData call already in flight keeps the older number, so its answer is dropped.
		loadGeneration++;
		if (mDialogUtil == null) {
			mDialogUtil = new DialogHelper(activity);

			mDialogUtil.show();
		} else {
			mDialogUtil.show();
		}

		Order_baseInfo info = new Order_baseInfo();
		info.setStatus(status);
		// The first load always asks for page "1", whatever the page field holds.
		info.setP("1");
		info.setType(type);
		// edit_search is set only through setEditSearch, which must be called before the first
		// resume.
		info.setKeywords(edit_search.getText().toString().trim());

		RequestParam param = new RequestParam(ApiUrls.orderShopListsUrl, info, activity, 10);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object object) {

				// The list is replaced by the server's object, so later appends and deletes work
				// on this new list, which the new adapter holds.
				orders = (ArrayList<Order_ShopbaseInfo>) object;

				if (orders != null && orders.size() > 0) {
					listview.setVisibility(View.VISIBLE);
					rela_no_data.setVisibility(View.GONE);
					adapter = new OrderAdapter2(activity, OrderFragment.this, null, orders, 1);

					listview.setAdapter(adapter);
					page++;
					// An empty first page leaves this true, so scrolling never calls MoreData.
					isLoadMore = false;
				} else {
					listview.setVisibility(View.GONE);

					rela_no_data.setVisibility(View.VISIBLE);
				}
				rela_no_network.setVisibility(View.GONE);
				mDialogUtil.dismiss();
			}

			@Override
			public void onFailure(String error) {
				// A connection failure shows the no-network view. Any other failure shows the
				// no-data view only when nothing has paged in yet.
				if (error != null && error.equals("无法连接服务器")) {
					rela_no_network.setVisibility(View.VISIBLE);
					rela_no_data.setVisibility(View.GONE);
				} else {
					if (page == 1) {
						rela_no_data.setVisibility(View.VISIBLE);
					} else {
						rela_no_data.setVisibility(View.GONE);
					}

					rela_no_network.setVisibility(View.GONE);
				}

				load_foot.setVisibility(View.GONE);
				mDialogUtil.dismiss();
			}

		});
	}

	// 加载更多的数据
	private void MoreData() {
		load_foot.setVisibility(View.VISIBLE);

		Order_baseInfo info = new Order_baseInfo();
		info.setStatus(status);
		info.setType(type);
		info.setP(page + "");
		info.setKeywords(edit_search.getText().toString().trim());
		// Snapshot of the reload counter, compared again when the answer arrives.
		final int generation = loadGeneration;
		RequestParam param = new RequestParam(ApiUrls.orderShopListsUrl, info, activity, 10);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object object) {
				// Example: this request captured 3, then onResume ran initData and made it 4. The
				// answer is dropped and only the footer is hidden.
				if (generation != loadGeneration) {
					load_foot.setVisibility(View.GONE);
					return;
				}
				ArrayList<Order_ShopbaseInfo> more_orders = (ArrayList<Order_ShopbaseInfo>) object;

				if (more_orders != null && more_orders.size() > 0) {
					orders.addAll(more_orders);

					rela_no_data.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();

					page++;
					isLoadMore = false;
				} else {
					// An empty later page keeps the shown rows and leaves isLoadMore true, which
					// ends paging.
					if (page == 1) {
						listview.setVisibility(View.GONE);
						rela_no_data.setVisibility(View.VISIBLE);
					}
				}
				rela_no_network.setVisibility(View.GONE);

				mDialogUtil.dismiss();
				load_foot.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String error) {

				if (error != null && error.equals("无法连接服务器")) {
					rela_no_network.setVisibility(View.VISIBLE);
					rela_no_data.setVisibility(View.GONE);
				} else {
					if (page == 1) {
						rela_no_data.setVisibility(View.VISIBLE);
					} else {
						rela_no_data.setVisibility(View.GONE);
					}

					rela_no_network.setVisibility(View.GONE);
				}
				mDialogUtil.dismiss();
				load_foot.setVisibility(View.GONE);
			}

		});
	}

	void setupScrollListener() {
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (isLoadMore) {
					return;
				}

				// Example: rows 5 to 10 are visible out of 11 (10 orders plus the footer), so 5 +
				// 6 ≥ 11 and loading starts. The second test covers a list short enough to fit on
				// screen.
				if (firstVisibleItem + visibleItemCount >= totalItemCount || visibleItemCount >= totalItemCount) {
					// Set before the request, because onScroll fires many times while the fetch is
					// running.
					isLoadMore = true;

					MoreData();
				}

			}

		});
	}

	/**
	 * 删除订单
	 */
	public void deleteOrder(String sn, final int position) {
		final ProgressDialog dialog = pbDialog;
		dialog.show();

		Order_baseInfo info = new Order_baseInfo();
		info.setSn(sn);
		RequestParam param = new RequestParam(ApiUrls.orderShopDeleteUrl, info, activity, 65);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

			@Override
			public void onSuccess(Object object) {
				dialog.dismiss();

				// position must still index orders when the answer arrives. The row is removed
				// only after the server reports success.
				orders.remove(position);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String error) {
				dialog.dismiss();
			}
		});
	}

	public void setEditSearch(EditText edit_search) {
		this.edit_search = edit_search;
	}

}
