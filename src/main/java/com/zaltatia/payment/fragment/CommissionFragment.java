/*
 * Shows a paged, searchable commission list in a ListView, sets the header label, and opens a
 * detail screen when a row is tapped. onCreate reads the type and page arguments, and onCreateView
 * builds the views, loads page 1 through initData, then installs the scroll and click listeners.
 * Scrolling to the end calls MoreData, which appends the next page using the shared page counter
 * and the isLoadMore flag, and both requests send the type, the page and the trimmed search text.
 * A tap uses the row's type to choose between a cash screen and an order detail screen.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.adapter.CommissionAdapter;
import com.zaltatia.payment.ui.activity.CommissionFragmengActivity;
import com.zaltatia.payment.ui.activity.Commission_Cash_Activity;
import com.zaltatia.payment.ui.activity.Order_DetailActivity;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.CommissionData;
import com.zaltatia.payment.ui.info.CommissionList;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.syh.pay.R;

import java.util.ArrayList;

public class CommissionFragment extends Fragment {
	private ListView listview;
	private RelativeLayout rela_no_network;
	private RelativeLayout rela_no_data;
	private Activity activity;
	private ArrayList<CommissionList> commissionList = new ArrayList<CommissionList>();
	private CommissionAdapter commissionAdapter = null;
	private LinearLayout linear_load;
	private LinearLayout load_foot;
	/**
	 * Stays true until a non-empty page loads. It is set again before each scroll-triggered
	 * request and stays set after an empty or failed one, which stops further paging.
	 */
	private boolean isLoadMore = true;
	public String type = "-1";
	private int page = 1;
	private CommissionData commissionData;
	private TextView text_total_price;
	// 设置搜索框
	private EditText edit_search;

	/**
	 * This is the only constructor, and the search field is read without a null check, so callers
	 * must pass a real EditText.
	 */
	public CommissionFragment(EditText edit_search) {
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
		Bundle b = getArguments();
		// The arguments bundle must exist and hold "type" and "page" before onCreate runs.
		type = b.getString("type");
		page = b.getInt("page");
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
		text_total_price = (TextView) view.findViewById(R.id.text_total_price);

		// The shared list layout's total label is given the commission text here.
		text_total_price.setText("总佣金");
		load_foot = (LinearLayout) inflater.inflate(R.layout.load_foot, null)
				.findViewById(R.id.load_foot);
		listview.addFooterView(load_foot);
		// Replaces the page argument, so initData's request for page 1 matches the counter.
		page = 1;
		initData();
		initListeners();
		return view;
	}

	public void initData() {
		linear_load.setVisibility(View.VISIBLE);
		Order_baseInfo info = new Order_baseInfo();
		info.setType(type);
		info.setP("1");
		info.setKeywords(edit_search.getText().toString().trim());
		RequestParam param = new RequestParam(ApiUrls.commissionDetailUrl,
				info, activity, 67);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

			@Override
			public void onSuccess(Object data) {

				commissionData = (CommissionData) data;
				commissionList = commissionData.getList();
				// A non-empty first page builds the adapter, clears isLoadMore and moves page from
				// 1 to 2 for the first MoreData call. An empty or null list shows the no-data
				// panel instead, and scroll paging stays off.
				if (commissionList != null && commissionList.size() > 0) {
					listview.setVisibility(View.VISIBLE);
					rela_no_data.setVisibility(View.GONE);
					commissionAdapter = new CommissionAdapter(getActivity(),
							commissionList);
					listview.setAdapter(commissionAdapter);
					page++;
					isLoadMore = false;

				} else {

					rela_no_data.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);

				}
				// For type "0", the host must be a CommissionFragmengActivity, because of this
				// cast.
				if (type.equals("0")) {

					((CommissionFragmengActivity) activity).updateTotalCommission(0);

				}
				rela_no_network.setVisibility(View.GONE);

				linear_load.setVisibility(View.GONE);

			}

			@Override
			public void onFailure(String msg) {
				// Only the exact connection-error message shows the no-network panel. Other
				// failures show no-data only while page is still 1.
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
	 * Reached only after initData has loaded a non-empty page, so commissionAdapter is already set
	 * when it is notified below.
	 */
	private void MoreData() {
		load_foot.setVisibility(View.VISIBLE);
		Order_baseInfo info = new Order_baseInfo();
		info.setType(type);
		info.setP("" + page);
		info.setKeywords(edit_search.getText().toString().trim());
		RequestParam param = new RequestParam(ApiUrls.commissionDetailUrl,
				info, activity, 67);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

			@Override
			public void onSuccess(Object data) {

				ArrayList<CommissionList> orderDetail = ((CommissionData) data)
						.getList();
				// An empty page appends nothing and leaves isLoadMore true, so this is how paging
				// ends.
				if (orderDetail != null && orderDetail.size() > 0) {
					commissionList.addAll(orderDetail);
					listview.setVisibility(View.VISIBLE);
					rela_no_data.setVisibility(View.GONE);
					commissionAdapter.notifyDataSetChanged();
					page++;
					isLoadMore = false;

				} else {
					if (page == 1) {
						rela_no_data.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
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

	void initListeners() {
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (!isLoadMore) {
					// Loads more once the last row is visible or the whole list fits on screen.
					// For example, first 3 with 8 visible out of 11 gives 11 >= 11.
					if (firstVisibleItem + visibleItemCount >= totalItemCount
							|| visibleItemCount >= totalItemCount) {
						isLoadMore = true;

						MoreData();
					}
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The footer sits after the data rows, so taps at or past the list size are
				// ignored. For example, with 10 rows the footer is at position 10.
				if (position >= commissionList.size()) {
					return;
				}
				// Rows of type "5" open Commission_Cash_Activity with their name, amount, time and
				// logo as string extras.
				if (commissionList.get(position).getType().equals("5")) {
					Intent intent = new Intent();
					intent.putExtra("name",
							commissionList.get(position).getName());
					intent.putExtra("money",
							commissionList.get(position).getCommission_money());
					intent.putExtra("time",
							commissionList.get(position).getAddtime());
					intent.putExtra("url", commissionList.get(position)
							.getLogo());
					intent.setClass(getActivity(),
							Commission_Cash_Activity.class);
					startActivity(intent);
				} else {
					// Other rows open Order_DetailActivity with the order's sn, its type, the row
					// position and is_send set to false.
					Bundle bundle = new Bundle();
					bundle.putString("sn", commissionList.get(position).getSn());
					bundle.putBoolean("is_send", false);
					bundle.putString("type", commissionList.get(position)
							.getType());
					bundle.putInt("p", position);
					Intent intent = new Intent();
					intent.setClass(activity, Order_DetailActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}

		});
	}

	/**
	 * Null until initData succeeds. It reflects only the first page's response.
	 */
	public CommissionData getCommissionData() {
		return commissionData;
	}

}
