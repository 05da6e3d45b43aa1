/*
 * Searches a remote list by keyword and shows the results in a paged ListView, with two totals
 * shown above it. Each edit of the search box calls initData, which resets paging and loads page 1
 * into a new adapter. Scrolling to the bottom calls MoreData, which appends the next page to the
 * same list that adapter holds. The boolean intent extra isSplit, read again at each step, picks
 * one of two endpoints and result types throughout. The page counter and isLoadMore flag are state
 * shared by the text watcher, the scroll listener and both response callbacks.
 */
package com.zaltatia.payment.ui.activity;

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
import android.widget.TextView;

import com.zaltatia.payment.ui.adapter.SplitListAdapter;
import com.zaltatia.payment.ui.adapter.CommissionAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.CommissionData;
import com.zaltatia.payment.ui.info.CommissionList;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.SplitData;
import com.zaltatia.payment.ui.info.SplitList;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.syh.pay.R;

import java.util.ArrayList;

/**
 * 收益搜索
 */
public class Search_Activity extends BaseActivity2 {
	private ListView listview;
	private RelativeLayout rela_no_network, rela_no_data;

	private LinearLayout load_foot;
	private EditText edit_search;
	private TextView totalCashView, text_total_money;
	private SplitData splitData;
	private CommissionData commissionData;
	/**
	 * Next page number to request; initData resets it to 1 and each accepted page advances it.
	 */
	private int page = 1;
	/**
	 * The adapter built in initData holds this same list object, so MoreData appends into it and
	 * notifyDataSetChanged shows the new rows; each new search replaces it with the fresh result
	 * list.
	 */
	private ArrayList<SplitList> splitList = new ArrayList<SplitList>();
	private ArrayList<CommissionList> commissionList = new ArrayList<CommissionList>();
	private CommissionAdapter commissionAdapter = null;
	private SplitListAdapter splitAdapter = null;

	/**
	 * True blocks the scroll listener from starting a page load. It goes false only after a reply
	 * suggests more rows exist, and it is set back to true before each request, so only one page
	 * load runs at a time.
	 */
	private boolean isLoadMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchlistview);
		initView();
		bindListeners();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.split_list);
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
		edit_search = (EditText) findViewById(R.id.edit_search);
		totalCashView = (TextView) findViewById(R.id.search_text_total_cash);
		text_total_money = (TextView) findViewById(R.id.search_text_total_money);
		// Defaults to true, so without the extra the screen searches the split list; here the
		// other mode only changes the hint text.
		boolean isSplit = getIntent().getBooleanExtra("isSplit", true);
		if (!isSplit) {
			edit_search.setHint("昵称");
		}
		// The footer holds the loading indicator and is part of the list, so onScroll's
		// totalItemCount counts it as one extra item.
		View v = LayoutInflater.from(this).inflate(R.layout.load_foot, null);
		load_foot = (LinearLayout) v.findViewById(R.id.load_foot);
		listview.addFooterView(v);

	}

	private void bindListeners() {
		edit_search.addTextChangedListener(searchTextWatcher);

		findViewById(R.id.search_img_left).setOnClickListener(        //点击事件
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
			}
		});

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Fires when the last visible item reaches the end of the list. For 20 rows plus
				// the footer, totalItemCount is 21; with firstVisibleItem 15 and 6 items visible,
				// 15 + 6 >= 21 starts page 2. The second test also fires when everything already
				// fits on screen.
				if (!isLoadMore
						&& (firstVisibleItem + visibleItemCount >= totalItemCount || visibleItemCount >= totalItemCount)) {
					// Set before MoreData runs so that further scroll events during the request
					// don't start a duplicate load.
					isLoadMore = true;
					MoreData();
				}
			}
		});

	}

	private void initData() {
		// A new search always starts at page 1 and keeps scroll loading blocked until this reply
		// shows a full page.
		page = 1;
		isLoadMore = true;
		final String keywords = edit_search.getText().toString().trim();
		Order_baseInfo orderBaseInfo = new Order_baseInfo();
		orderBaseInfo.setType("0");
		orderBaseInfo.setP(page + "");
		orderBaseInfo.setKeywords(keywords);

		RequestParam param;
		boolean isSplit = getIntent().getBooleanExtra("isSplit", true);
		if (isSplit) {
			param = new RequestParam(ApiUrls.splitDetailUrl, orderBaseInfo,
					this, 66);
		} else {
			param = new RequestParam(ApiUrls.commissionDetailUrl,
					orderBaseInfo, this, 67);
		}

		RemoteClient.getInstance().request(param,
				new RemoteClient.ResultCallback2() {
					@Override
					public void onSuccess(Object object) {
						// Each keystroke sends a request, and replies can arrive out of order. A
						// reply for "ab" that lands after the box already holds "abc" is dropped
						// here, so older results don't overwrite newer ones.
						if (!keywords.equals(edit_search.getText().toString().trim())) {
							return;
						}
						boolean isSplit = getIntent().getBooleanExtra(
								"isSplit", true);
						if (isSplit) {
							splitData = (SplitData) object;
							totalCashView
									.setText("￥" + splitData.getMoney_total());
							text_total_money.setText("￥"
									+ splitData.getOrder_money_total());
							splitList = splitData.getList();
							if (splitList != null && splitList.size() > 0) {
								rela_no_data.setVisibility(View.GONE);
								splitAdapter = new SplitListAdapter(
										Search_Activity.this, splitList);
								listview.setAdapter(splitAdapter);

								// Exactly 20 rows is taken as a full page that may have more after
								// it, so loading is unblocked and page becomes 2. With fewer rows,
								// isLoadMore stays true and scrolling never asks for more.
								if (splitList.size() == 20) {
									isLoadMore = false;
									page += 1;
								}
							} else {
								// Clearing the adapter removes the previous search's rows, leaving
								// the empty panel in view.
								listview.setAdapter(null);
								rela_no_data.setVisibility(View.VISIBLE);
							}
						} else {
							commissionData = (CommissionData) object;
							totalCashView.setText("￥"
									+ commissionData.getMoney_total());
							text_total_money.setText("￥"
									+ commissionData.getOrder_money_total());
							commissionList = commissionData.getList();
							if (commissionList != null
									&& commissionList.size() > 0) {
								rela_no_data.setVisibility(View.GONE);
								commissionAdapter = new CommissionAdapter(
										Search_Activity.this, commissionList);
								listview.setAdapter(commissionAdapter);
								if (commissionList.size() == 20) {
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
						// The failure message is matched against the connect-failure string
						// resource to tell a network outage from other errors. For other errors
						// the empty panel shows only while page is still 1. isLoadMore stays true
						// here, so scrolling does not retry.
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
	 * Runs a full new search on every change to the text, including deletions down to an empty
	 * box.
	 */
	private TextWatcher searchTextWatcher = new TextWatcher() {
		@Override              //输入字符数改变时调用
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

	/**
	 * Requests the current page with the current text and appends the rows. It is only reached
	 * after an initData success cleared isLoadMore, and that same success created the adapter that
	 * notifyDataSetChanged is called on below.
	 */
	private void MoreData() {
		load_foot.setVisibility(View.VISIBLE);
		Order_baseInfo orderBaseInfo = new Order_baseInfo();
		orderBaseInfo.setStatus("-1");
		orderBaseInfo.setKeywords(edit_search.getText().toString().trim());
		orderBaseInfo.setP(page + "");
		orderBaseInfo.setKeywords(edit_search.getText().toString().trim());

		RequestParam param;
		boolean isSplit = getIntent().getBooleanExtra("isSplit", true);
		if (isSplit) {
			param = new RequestParam(ApiUrls.splitDetailUrl, orderBaseInfo,
					this, 66);
		} else {
			param = new RequestParam(ApiUrls.commissionDetailUrl,
					orderBaseInfo, this, 67);
		}

		RemoteClient.getInstance().request(param,
				new RemoteClient.ResultCallback2() {
					@Override
					public void onSuccess(Object object) {
						boolean isSplit = getIntent().getBooleanExtra(
								"isSplit", true);
						if (isSplit) {
							// These locals shadow the fields; the new rows are copied into the
							// field list that the adapter already holds.
							SplitData splitData = (SplitData) object;
							ArrayList<SplitList> splitList = splitData
									.getList();
							if (splitList != null && splitList.size() > 0) {
								Search_Activity.this.splitList.addAll(splitList);
								rela_no_data.setVisibility(View.GONE);
								splitAdapter.notifyDataSetChanged();
								// Any non-empty page advances page and re-enables scroll loading.
								// An empty page leaves isLoadMore true, which ends paging for this
								// search.
								page += 1;
								isLoadMore = false;
							} else {
								if (page == 1)
									rela_no_data.setVisibility(View.VISIBLE);
							}
						} else {
							CommissionData commissionData = (CommissionData) object;
							ArrayList<CommissionList> commissionList = commissionData
									.getList();
							if (commissionList != null
									&& commissionList.size() > 0) {
								Search_Activity.this.commissionList
										.addAll(commissionList);
								rela_no_data.setVisibility(View.GONE);
								commissionAdapter.notifyDataSetChanged();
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

}
