/*
 * Shows one status's O2O shop orders, fetched page by page from orderFtfShopListsUrl through
 * RemoteClient. onCreateView resets page to 1 and calls initData, which always asks for page "1"
 * and replaces both the list and the adapter. Scrolling to the end calls MoreData for the current
 * page and appends its rows. isLoadMore gates the scroll listener: it is true from the start and
 * while a request is out, and false only after a page that had rows. Every request carries the
 * status, the static type and the search text, and tapping a row opens the detail screen with that
 * order's sn.
 */
package com.zaltatia.payment.ui.activity;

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

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.obdavio.pay.OrderO2OFCListAdapter;
import com.obdavio.pay.OrderO2O_FCDetailActivity;
import com.obdavio.pay.data.Order_baseInfo_oto;
import com.syh.pay.R;

import java.util.ArrayList;

/**
 * 同城（O2O 商家）订单：按状态分页取 orderFtfShopListsUrl，滑到底加载下一页，点击打开订单详情。
 */
public class OrderO2OFragmentTC extends Fragment {

	private ListView listview;
	private ArrayList<Order_baseInfo_oto> orders = new ArrayList<Order_baseInfo_oto>();
	private OrderO2OFCListAdapter adapter = null;
	private DialogHelper mDialogUtil;
	/**
	 * While true, onScroll asks for nothing, so no scroll load starts before the first page has
	 * arrived.
	 */
	private boolean isLoadMore = true;
	private LinearLayout load_foot;
	private RelativeLayout rela_no_network, rela_no_data;
	/**
	 * The next page to request, raised only after a reply with rows: once initData's page 1
	 * succeeds it is 2, and MoreData asks for "2".
	 */
	private int page = 1;
	private String status;
	/**
	 * Static, so one value is shared by every instance of this fragment and sent as type in each
	 * request.
	 */
	public static String type = "-1";
	private Activity activity;
	private EditText edit_search;

	public OrderO2OFragmentTC() {
	}

	/**
	 * The field's text is trimmed and read again at each request, so a search applies to the first
	 * page and to later pages alike.
	 */
	public OrderO2OFragmentTC(EditText edit_search) {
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
		Bundle bundle = getArguments();
		// A fragment made without arguments has no bundle to read, and bundle.getString fails
		// then; the page read here is set back to 1 in onCreateView.
		status = bundle.getString("status");
		page = bundle.getInt("page");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_orderlistview, null);

		listview = (ListView) view.findViewById(R.id.order_list);

		rela_no_network = (RelativeLayout) view.findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) view.findViewById(R.id.rela_no_data);

		View loading = inflater.inflate(R.layout.load_foot, null);
		load_foot = (LinearLayout) loading.findViewById(R.id.load_foot);
		// The footer counts in the list's items, so a tapped position can equal orders.size().
		listview.addFooterView(load_foot);

		page = 1;
		isLoadMore = true;
		// 初始化数据
		initData();

		setupScrollListener();

		return view;
	}

	public void initData() {
		if (mDialogUtil == null) {
			mDialogUtil = new DialogHelper(activity);

			mDialogUtil.show();
		} else {
			mDialogUtil.show();
		}

		Order_baseInfo_oto info = new Order_baseInfo_oto();
		info.setStatus(status);
		// Always the first page, whatever page holds; the success handler then moves page on.
		info.setP("1");
		info.setType(type);
		if (edit_search != null) {
			info.setKeywords(edit_search.getText().toString().trim());
		} else {
			info.setKeywords("");
		}

		RequestParam param = new RequestParam(ApiUrls.orderFtfShopListsUrl, info, activity, 102);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object object) {

				// The reply replaces the list, and a new adapter is built on it, so MoreData's
				// addAll is seen by notifyDataSetChanged.
				orders = (ArrayList<Order_baseInfo_oto>) object;

				if (orders != null && orders.size() > 0) {
					rela_no_data.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					adapter = new OrderO2OFCListAdapter(activity, orders);

					listview.setAdapter(adapter);
					page++;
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
				// RemoteClient's error text is compared literally; any other error shows the
				// no-data panel only while page is still 1.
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

		Order_baseInfo_oto info = new Order_baseInfo_oto();
		info.setStatus(status);
		info.setType(type);
		info.setP(page + "");
		if (edit_search != null) {
			info.setKeywords(edit_search.getText().toString().trim());
		} else {
			info.setKeywords("");
		}
		RequestParam param = new RequestParam(ApiUrls.orderFtfShopListsUrl, info, activity, 102);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object object) {
				ArrayList<Order_baseInfo_oto> more_orders = (ArrayList<Order_baseInfo_oto>) object;

				if (more_orders != null && more_orders.size() > 0) {
					orders.addAll(more_orders);

					rela_no_data.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();

					page++;
					// An empty page leaves isLoadMore true, so scrolling asks for no more pages
					// after it.
					isLoadMore = false;
				} else {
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

				// Example: 10 orders plus the footer make 11 items; with first visible 4 and 7
				// visible, 4 + 7 >= 11 and the next page loads. The second test covers a list that
				// fits on one screen.
				if (firstVisibleItem + visibleItemCount >= totalItemCount || visibleItemCount >= totalItemCount) {
					// Set before MoreData so the onScroll calls that follow while the request is
					// out do not send it again.
					isLoadMore = true;

					MoreData();
				}

			}

		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Skips the footer row, whose position lies past the last order.
				if (position >= orders.size()) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("sn", orders.get(position).getSn());
				Intent intent = new Intent();

				intent.setClass(activity, OrderO2O_FCDetailActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}

		});
	}

}
