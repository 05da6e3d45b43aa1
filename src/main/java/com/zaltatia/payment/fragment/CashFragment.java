/*
 * Shows a paged, searchable list of split records from the server in a ListView with a load-more
 * footer. onCreate reads the type and page arguments, onCreateView builds the views and calls
 * initData for the first page, and a scroll listener calls MoreData for each later page. Each
 * request sends the type, a page number and the trimmed search text, and each callback switches
 * between the list, the no-data panel, the no-network panel and the loading indicators. The
 * isLoadMore flag and the page counter are shared by these steps.
 */
package com.zaltatia.payment.fragment;

import android.app.Activity;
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

import com.zaltatia.payment.ui.adapter.SplitListAdapter;
import com.zaltatia.payment.ui.activity.SplitFragmentActivity;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.SplitData;
import com.zaltatia.payment.ui.info.SplitList;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.syh.pay.R;

import java.util.ArrayList;

public class CashFragment extends Fragment {
	private ListView listview;
	private RelativeLayout rela_no_network;
	private RelativeLayout rela_no_data;
	private Activity activity;
	private ArrayList<SplitList> splitList = new ArrayList<SplitList>();
	private SplitListAdapter cashAdapter = null;
	private LinearLayout linear_load;
	private LinearLayout load_foot;
	/**
	 * Starts true so that scrolling cannot ask for more rows before the first page arrives, and
	 * only a non-empty page clears it.
	 */
	private boolean isLoadMore = true;
	public String type = "-1";
	/**
	 * Number of the next page MoreData asks for. It becomes 2 after the first page loads and grows
	 * by one after each non-empty page.
	 */
	private int page = 1;
	private SplitData splitData;
	// 设置搜索框
	private EditText edit_search;

	public CashFragment() {
		super();
	}

	public CashFragment(EditText edit_search) {
		super();
		this.edit_search = edit_search;
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must be set, with "type" and "page" keys, before the fragment is created.
		Bundle b = getArguments();
		type = b.getString("type");
		page = b.getInt("page");

		// The no-argument constructor leaves the search field null, so a detached EditText is
		// created to give initData and MoreData a field to read.
		if (edit_search == null) {
			edit_search = new EditText(activity);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_splitlistview, null);
		listview = (ListView) view.findViewById(R.id.split_list);
		rela_no_network = (RelativeLayout) view.findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) view.findViewById(R.id.rela_no_data);
		linear_load = (LinearLayout) view.findViewById(R.id.load_linear_data);

		load_foot = (LinearLayout) inflater.inflate(R.layout.load_foot, null)
				.findViewById(R.id.load_foot);
		// The footer is added here, before initData sets any adapter, which older ListView
		// versions require.
		listview.addFooterView(load_foot);
		// This resets the counter, so the page argument read in onCreate is replaced whenever the
		// view is rebuilt, and the first request below always asks for page 1.
		page = 1;
		initData();
		initScrollListener();
		return view;
	}

	public void initData() {
		linear_load.setVisibility(View.VISIBLE);
		Order_baseInfo info = new Order_baseInfo();
		info.setType(type);
		info.setP("1");
		info.setKeywords(edit_search.getText().toString().trim());
		RequestParam param = new RequestParam(ApiUrls.splitDetailUrl, info,
				activity, 66);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

			@Override
			public void onSuccess(Object data) {

				splitData = (SplitData) data;
				splitList = splitData.getList();
				// A non-empty first page creates the adapter and clears isLoadMore, which turns on
				// scroll paging. For example, page goes from 1 to 2, so the next MoreData call
				// asks for page 2. An empty or null list shows the no-data panel and leaves
				// isLoadMore true, so no further page is requested.
				if (splitList != null && splitList.size() > 0) {
					listview.setVisibility(View.VISIBLE);
					rela_no_data.setVisibility(View.GONE);
					cashAdapter = new SplitListAdapter(getActivity(),
							splitList);
					listview.setAdapter(cashAdapter);
					page++;
					isLoadMore = false;

				} else {
					listview.setVisibility(View.GONE);
					rela_no_data.setVisibility(View.VISIBLE);

				}
				// When type is "0", the host activity must be a SplitFragmentActivity or this cast
				// throws.
				if (type.equals("0")) {

					((SplitFragmentActivity) activity).updateTotalMoney(0);

				}
				rela_no_network.setVisibility(View.GONE);

				linear_load.setVisibility(View.GONE);

			}

			@Override
			public void onFailure(String msg) {
				// Only this exact message shows the no-network panel. Any other failure shows the
				// no-data panel while page is still 1, and otherwise keeps the rows already
				// loaded. isLoadMore stays true, so scrolling asks for nothing more.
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
		});
	}

	/**
	 * Runs only after a non-empty page has cleared isLoadMore, which is also when cashAdapter was
	 * created, so the adapter can be notified below.
	 */
	private void MoreData() {
		load_foot.setVisibility(View.VISIBLE);
		Order_baseInfo info = new Order_baseInfo();
		info.setType(type);
		info.setP("" + page);
		info.setKeywords(edit_search.getText().toString().trim());
		RequestParam param = new RequestParam(ApiUrls.splitDetailUrl, info,
				activity, 66);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

			@Override
			public void onSuccess(Object data) {

				ArrayList<SplitList> orderDetail = ((SplitData) data).getList();
				if (orderDetail != null && orderDetail.size() > 0) {
					splitList.addAll(orderDetail);
					listview.setVisibility(View.VISIBLE);
					rela_no_data.setVisibility(View.GONE);
					cashAdapter.notifyDataSetChanged();
					page++;
					isLoadMore = false;

				} else {
					if (page == 1) {
						listview.setVisibility(View.GONE);
						rela_no_data.setVisibility(View.VISIBLE);

					}

				}
				rela_no_network.setVisibility(View.GONE);

				linear_load.setVisibility(View.GONE);
				load_foot.setVisibility(View.GONE);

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
		});
	}

	void initScrollListener() {
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (!isLoadMore) {

					// Fires once the last row, with the footer counted in totalItemCount, is on
					// screen. For example, first 5 with 6 visible out of 11 (10 rows plus the
					// footer) gives 11 >= 11. The second test covers a list that fits on one
					// screen. isLoadMore is set first so that repeated scroll events send no
					// duplicate request.
					if (firstVisibleItem + visibleItemCount >= totalItemCount
							|| visibleItemCount >= totalItemCount) {

						isLoadMore = true;
						MoreData();
					}
				}
			}
		});

	}

	/**
	 * Null until initData succeeds, and it holds only the first page's response, since MoreData
	 * does not update it.
	 */
	public SplitData getSplitData() {
		return splitData;
	}

}
