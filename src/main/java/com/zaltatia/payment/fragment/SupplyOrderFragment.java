/*
 * Lists wholesale orders of one type and loads more pages as the user scrolls. onCreate reads type
 * and page from the arguments; each onResume resets page to 1, and initData fetches that page,
 * replaces orderList and builds a new adapter on it. When the scroll listener sees the end of the
 * list while isLoadMore is false, it sets the flag and calls MoreData, which appends the next page
 * to the same list. The flag stops overlapping requests and is cleared only after a page loads
 * successfully, and each such page moves page forward by one. Tapping an order row opens
 * Supply_Order_Detail_Activity with that order.
 */
package com.zaltatia.payment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zaltatia.payment.ui.activity.Supply_Order_Detail_Activity;
import com.zaltatia.payment.ui.adapter.SupplyOrderAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.Order_PF;
import com.zaltatia.payment.ui.info.Order_pf_baseInfo;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.c.a.a.f;
import com.syh.pay.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 批发订单界面
 *
 */
public class SupplyOrderFragment extends Fragment {

	private ListView listview;
	// 没有网络显示
	private RelativeLayout rela_no_network;
	// 没有数据显示
	private RelativeLayout rela_no_data;
	// 加载数据时显示
	private LinearLayout linear_load;
	private ArrayList<Order_pf_baseInfo> orderList = new ArrayList<Order_pf_baseInfo>();
	private SupplyOrderAdapter orderAdapter = null;
	/**
	 * Starts true, so the scroll listener requests nothing until the first page has arrived.
	 */
	private boolean isLoadMore = true;
	/**
	 * Overwritten from the arguments in onCreate, then sent as the request's type and passed to
	 * the adapter.
	 */
	public String type = "1";
	// 加载更多控件
	private LinearLayout load_foot;
	/**
	 * Number of the next page to request, sent as the "p" parameter.
	 */
	private int page = 1;
	private Activity activity;

	@Override
	public void onAttach(Activity ac) {
		// Kept for building the detail Intent in the item click listener.
		this.activity = ac;
		super.onAttach(ac);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mData = getArguments();
		// getArguments() is used without a null check, so this fragment must be created with a
		// Bundle holding "type" and "page".
		type = mData.getString("type");
		page = mData.getInt("page");

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_orderlistview, null);

		listview = (ListView) view.findViewById(R.id.order_list);
		rela_no_network = (RelativeLayout) view.findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) view.findViewById(R.id.rela_no_data);
		linear_load = (LinearLayout) view.findViewById(R.id.load_linear_data);
		View foot_loadview = inflater.inflate(R.layout.load_foot, null);
		load_foot = (LinearLayout) foot_loadview.findViewById(R.id.load_foot);
		// The footer is added before any adapter is set, and it counts in totalItemCount and as a
		// row position.
		listview.addFooterView(load_foot);

		setListeners();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads from page 1, so coming back from the detail screen refreshes the
		// list.
		page = 1;
		initData();
	}

	private void initData() {
		linear_load.setVisibility(View.VISIBLE);
		f params = new f();
		params.put("type", type);
		params.put("p", page + "");

		JsonHttpClient<Order_PF> jsonHttpClient = new JsonHttpClient<Order_PF>(
				getActivity(), Order_PF.class);
		jsonHttpClient.postRequest(ApiUrls.orderPfListsUrl, params,
				new JsonHttpClient.JsonCallback() {
					@Override
					public void onSuccess(Object o) {
						Order_PF order_PF = (Order_PF) o;
						handleOrderPage(order_PF);
					}

					@Override
					public void onFailure(String msg) {

						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
								.show();
						// A failure whose message is exactly this text shows the no-network view.
						// Any other failure shows the empty view only when page is still 1,
						// meaning no page has loaded yet.
						if (msg != null && msg.equals("无法连接服务器")) {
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
						linear_load.setVisibility(View.GONE);
					}

					private void handleOrderPage(Order_PF order_PF) {

						if (order_PF.getResult().getCode() == 10000) {

							// The response's own list becomes orderList and the new adapter is
							// built on it, so later addAll calls in MoreData change what that
							// adapter shows.
							orderList = order_PF.getData().getList();

							rela_no_data.setVisibility(View.GONE);
							orderAdapter = new SupplyOrderAdapter(
									getActivity(), orderList, type);

							listview.setAdapter(orderAdapter);
							// After the first page, page is 2, so the first MoreData request asks
							// for p=2.
							page++;
							isLoadMore = false;
							rela_no_network.setVisibility(View.GONE);
							linear_load.setVisibility(View.GONE);

						} else {

							Toast.makeText(getActivity(),
									order_PF.getResult().getMsg(),
									Toast.LENGTH_SHORT).show();
							linear_load.setVisibility(View.GONE);
						}
					}

				});
	}

	/**
	 * Holds the list from the most recent MoreData reply.
	 */
	private ArrayList<Order_pf_baseInfo> newOrders;

	/**
	 * 获取更多数据
	 */
	private void MoreData() {
		load_foot.setVisibility(View.VISIBLE);
		f params = new f();
		params.put("type", type);
		params.put("p", page + "");

		JsonHttpClient<Order_PF> jsonHttpClient = new JsonHttpClient<Order_PF>(
				getActivity(), Order_PF.class);
		jsonHttpClient.postRequest(ApiUrls.orderPfListsUrl, params,
				new JsonHttpClient.JsonCallback() {
					@Override
					public void onSuccess(Object o) {
						Order_PF order_PF = (Order_PF) o;
						handleOrderPage(order_PF);
					}

					@Override
					public void onFailure(String msg) {

						if (msg != null && msg.equals("无法连接服务器")) {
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

						linear_load.setVisibility(View.GONE);
						load_foot.setVisibility(View.GONE);
					}

					private void handleOrderPage(Order_PF order_PF) {

						// A non-empty page is appended and advances page. An empty page leaves
						// isLoadMore true, so scrolling fires no more requests until a later
						// initData succeeds.
						newOrders = order_PF.getData().getList();
						if (newOrders != null && newOrders.size() > 0) {
							orderList.addAll(newOrders);
							rela_no_data.setVisibility(View.GONE);
							orderAdapter.notifyDataSetChanged();
							page++;
							isLoadMore = false;
						} else {

							// The empty view is shown only if no earlier page has loaded.
							if (page == 1) {
								rela_no_data.setVisibility(View.VISIBLE);
							}

						}

						rela_no_network.setVisibility(View.GONE);
						linear_load.setVisibility(View.GONE);
						load_foot.setVisibility(View.GONE);
					}

				});

	}

	// 监听
	void setListeners() {

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (!isLoadMore) {
					// Example: 10 orders plus the footer give totalItemCount 11. With first 0 and
					// 8 visible, 8 < 11 and nothing loads; with first 3 and 8 visible, 11 >= 11
					// and the next page loads. The second test covers a list that fits on screen,
					// such as 5 visible of 5, which loads the next page as soon as onScroll is
					// called.
					if ((firstVisibleItem + visibleItemCount >= totalItemCount || visibleItemCount >= totalItemCount)) {
						isLoadMore = true;
						MoreData();
					}
				}
			}

		});

		// ListView的Item监听
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击加载更多的底部视图时不跳转
				if (orderList == null || position >= orderList.size()) {
					return;
				}

				Bundle mData = new Bundle();
				// The order is passed whole as the "info" extra; the cast works only if the
				// element implements Serializable at runtime.
				mData.putSerializable("info", (Serializable) orderList.get(position));
				Intent intent = new Intent();
				intent.setClass(activity, Supply_Order_Detail_Activity.class);
				intent.putExtras(mData);
				startActivity(intent);

			}
		});

	}
}
