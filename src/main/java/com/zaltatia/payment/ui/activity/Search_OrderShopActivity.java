/*
 * Searches orders by keyword, pages the results into a ListView, and opens a detail screen for a
 * tapped row. The intent extra isShop is read once into isShopMode, which fixes the endpoint,
 * result type, adapter and detail screen for the whole screen. Each text change calls initData,
 * which bumps searchSeq and loads page 1; scrolling to the bottom calls MoreData, which appends
 * the next page. Success callbacks compare their captured sequence number with searchSeq and
 * ignore replies from an outdated search. deleteOrder removes a row from the shop-order list once
 * the server reports success.
 */
package com.zaltatia.payment.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaltatia.payment.ui.adapter.OrderAdapter2;
import com.zaltatia.payment.ui.adapter.OrderAdapter3;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.Order_ShopbaseInfo;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.syh.pay.R;

import java.util.ArrayList;

/**
 * 订单搜索
 */
public class Search_OrderShopActivity extends BaseActivity2 {
	private ListView listview;
	private RelativeLayout rela_no_network, rela_no_data;
	private LinearLayout load_foot;
	private EditText edit_search;
	private int page = 1;
	private ArrayList<Order_ShopbaseInfo> shopOrderList = new ArrayList<Order_ShopbaseInfo>();
	private ArrayList<Order_baseInfo> orderList = new ArrayList<Order_baseInfo>();
	private OrderAdapter2 shopOrderAdapter = null;
	private OrderAdapter3 orderAdapter = null;
	/**
	 * Shown only while deleteOrder waits. It is not cancelable, so the list can't be used until a
	 * reply dismisses it.
	 */
	private ProgressDialog pbDialog;
	/**
	 * True blocks the scroll listener; it is cleared only when a reply suggests that another page
	 * exists.
	 */
	private boolean isLoadMore = true;
	private boolean isShopMode = true;
	/**
	 * Incremented once per new search; callbacks that captured an older value discard their
	 * results.
	 */
	private int searchSeq = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_ordershop);
		isShopMode = getIntent().getBooleanExtra("isShop", true);
		pbDialog = new ProgressDialog(this);
		pbDialog.setMessage("正在删除，请稍等...");
		pbDialog.setCancelable(false);
		initView();
		bindListeners();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.order_list);
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
		edit_search = (EditText) findViewById(R.id.edit_search);

		View v = LayoutInflater.from(this).inflate(R.layout.load_foot, null);
		load_foot = (LinearLayout) v.findViewById(R.id.load_foot);
		listview.addFooterView(v);

	}

	private void bindListeners() {
		edit_search.addTextChangedListener(searchTextWatcher);

		findViewById(R.id.search_img_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ArrayList<?> rows = isShopMode ? shopOrderList : orderList;
				// The footer view sits after the last row, so a tap on it gives a position equal
				// to the list size and is ignored here. The null check covers a list that was
				// replaced by a null result.
				if (rows == null || position >= rows.size()) {
					return;
				}
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				if (isShopMode) {
					bundle.putString("sn", shopOrderList.get(position).getSn());
					// Passes the thumbnail of the first entry in the order's goods list, so the
					// order must hold at least one entry or get(0) throws.
					bundle.putString(
							"shop_url",
							shopOrderList.get(position).getGoods().get(0)
									.getThumb());
					bundle.putString("type", shopOrderList.get(position).getType());
					intent.setClass(Search_OrderShopActivity.this,
							Order_DetailActivity.class);
				} else {
					bundle.putString("sn", orderList.get(position).getSn());
					intent.setClass(Search_OrderShopActivity.this,
							OrderO2O_DetailActivity.class);
				}
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Triggers at the bottom of the list: with 20 rows and the footer, totalItemCount
				// is 21, so 15 first plus 6 visible starts the next page. Setting isLoadMore first
				// keeps repeated scroll events from duplicating the request.
				if (!isLoadMore
						&& (firstVisibleItem + visibleItemCount >= totalItemCount || visibleItemCount >= totalItemCount)) {
					isLoadMore = true;
					MoreData();
				}
			}
		});

	}

	private void initData() {
		page = 1;
		isLoadMore = true;
		// Typing "a" and then "ab" gives seq 1 and then 2. If the reply for seq 1 arrives last,
		// searchSeq is already 2, so that reply is dropped.
		final int seq = ++searchSeq;
		Order_baseInfo orderBaseInfo = new Order_baseInfo();
		orderBaseInfo.setStatus("-1");
		orderBaseInfo.setP(page + "");
		orderBaseInfo.setKeywords(edit_search.getText().toString().trim());

		RequestParam param;
		if (isShopMode) {
			param = new RequestParam(ApiUrls.orderShopListsUrl, orderBaseInfo,
					this, 10);
		} else {
			param = new RequestParam(ApiUrls.orderFtfListsUrl, orderBaseInfo,
					this, 13);
		}
		RemoteClient.getInstance().request(param,
				new RemoteClient.ResultCallback2() {
					@Override
					public void onSuccess(Object result) {
						if (seq != searchSeq)
							return;
						if (isShopMode) {
							shopOrderList = (ArrayList<Order_ShopbaseInfo>) result;
							if (shopOrderList != null
									&& shopOrderList.size() > 0) {
								rela_no_data.setVisibility(View.GONE);
								shopOrderAdapter = new OrderAdapter2(
										Search_OrderShopActivity.this, null,
										Search_OrderShopActivity.this,
										shopOrderList, 1);
								listview.setAdapter(shopOrderAdapter);
								// A page of exactly 20 rows unblocks scrolling and moves page to
								// 2. A shorter page leaves loading blocked.
								if (shopOrderList.size() == 20) {
									isLoadMore = false;
									page += 1;
								}
							} else {
								// Clearing the adapter removes the rows left from the previous
								// search.
								listview.setAdapter(null);
								rela_no_data.setVisibility(View.VISIBLE);
							}
						} else {
							orderList = (ArrayList<Order_baseInfo>) result;
							if (orderList != null && orderList.size() > 0) {
								rela_no_data.setVisibility(View.GONE);
								orderAdapter = new OrderAdapter3(
										Search_OrderShopActivity.this,
										orderList);
								listview.setAdapter(orderAdapter);
								if (orderList.size() == 20) {
									isLoadMore = false;
									page += 1;
								}
							} else {
								listview.setAdapter(null);
								rela_no_data.setVisibility(View.VISIBLE);
							}
						}
						rela_no_network.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(String error) {
						// Failures of an outdated search are dropped too, so they don't put panels
						// over the current results.
						if (seq != searchSeq)
							return;
						if (error.equals(getResources().getString(
								R.string.connet_host_fail))) {
							rela_no_network.setVisibility(View.VISIBLE);
							rela_no_data.setVisibility(View.GONE);
						} else {
							if (page == 1)
								rela_no_data.setVisibility(View.VISIBLE);
							else
								rela_no_data.setVisibility(View.GONE);
							rela_no_network.setVisibility(View.GONE);
						}
						load_foot.setVisibility(View.GONE);
					}
				});
	}

	private TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			initData();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private void MoreData() {
		load_foot.setVisibility(View.VISIBLE);
		Order_baseInfo orderBaseInfo = new Order_baseInfo();
		orderBaseInfo.setStatus("-1");
		orderBaseInfo.setKeywords(edit_search.getText().toString().trim());
		orderBaseInfo.setP(page + "");
		// Captured without incrementing, because this page belongs to the current search. If a new
		// search starts before the reply arrives, the check below discards the page and only hides
		// the footer.
		final int seq = searchSeq;

		RequestParam param;
		if (isShopMode) {
			param = new RequestParam(ApiUrls.orderShopListsUrl, orderBaseInfo,
					this, 10);
		} else {
			param = new RequestParam(ApiUrls.orderFtfListsUrl, orderBaseInfo,
					this, 13);
		}

		RemoteClient.getInstance().request(param,
				new RemoteClient.ResultCallback2() {
					@Override
					public void onSuccess(Object object) {
						if (seq != searchSeq) {
							load_foot.setVisibility(View.GONE);
							return;
						}
						if (isShopMode) {
							ArrayList<Order_ShopbaseInfo> orderLists = (ArrayList<Order_ShopbaseInfo>) object;
							if (orderLists != null && orderLists.size() > 0) {
								// Appends into the list the current adapter holds. This path runs
								// only after an initData success has created that adapter and
								// cleared isLoadMore.
								shopOrderList.addAll(orderLists);
								rela_no_data.setVisibility(View.GONE);
								shopOrderAdapter.notifyDataSetChanged();
								// A non-empty page advances page and re-enables loading. An empty
								// page leaves loading blocked for this search.
								page += 1;
								isLoadMore = false;
							} else {
								if (page == 1)
									rela_no_data.setVisibility(View.VISIBLE);
							}
						} else {
							ArrayList<Order_baseInfo> orderLists = (ArrayList<Order_baseInfo>) object;
							if (orderLists != null && orderLists.size() > 0) {
								orderList.addAll(orderLists);
								rela_no_data.setVisibility(View.GONE);
								orderAdapter.notifyDataSetChanged();
								page += 1;
								isLoadMore = false;
							} else {
								if (page == 1)
									rela_no_data.setVisibility(View.VISIBLE);
							}
						}
						rela_no_network.setVisibility(View.GONE);
						load_foot.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(String error) {
						if (error.equals(getResources().getString(
								R.string.connet_host_fail))) {
							rela_no_network.setVisibility(View.VISIBLE);
							rela_no_data.setVisibility(View.GONE);
						} else {
							if (page == 1)
								rela_no_data.setVisibility(View.VISIBLE);
							else
								rela_no_data.setVisibility(View.GONE);
							rela_no_network.setVisibility(View.GONE);
						}
						load_foot.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * 删除订单
	 */
	public void deleteOrder(String sn, final int position) {
		// position must be an index into shopOrderList; the dialog stays up, blocking input, until
		// either callback dismisses it.
		pbDialog.show();
		Order_baseInfo orderBaseInfo = new Order_baseInfo();
		orderBaseInfo.setSn(sn);
		// The sn alone identifies the order to delete.
		RequestParam param = new RequestParam(ApiUrls.orderShopDeleteUrl,
				orderBaseInfo, this, 65);

		RemoteClient.getInstance().request(param,
				new RemoteClient.ResultCallback2() {
					@Override
					public void onSuccess(Object object) {
						pbDialog.dismiss();
						// The row is removed locally only after the server reports success, and
						// always from the shop list, whatever the mode.
						shopOrderList.remove(position);
						shopOrderAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(String error) {
						pbDialog.dismiss();
					}
				});
	}
}
