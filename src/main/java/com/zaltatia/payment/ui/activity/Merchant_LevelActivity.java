/*
 * Shows a paged list of child accounts fetched from ApiUrls.childAccountUrl for the lfid passed in
 * the launching intent's extras. onCreate builds the views, wires the listeners and calls getData.
 * getData requests the current page and, when the result has items, installs a new
 * MerchantLevelAdapter over it and advances page. Scrolling to the end calls loadMore, which
 * requests the next page and appends it to list. The loading flag gates paging: it is cleared only
 * after a page arrives with items, and set again while a request is running or after an empty or
 * failed result.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.adapter.MerchantLevelAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.RegisterInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.User_child_accountInfo;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.syh.pay.R;

import java.util.ArrayList;

/**
 * Paged list of the child accounts under the account given by the "lfid" extra.
 */
public class Merchant_LevelActivity extends BaseActivity2
{
	private TextView text_title;
	private ListView listview;
	/**
	 * Next page number to request. It starts at 1 and rises after each non-empty response, so
	 * after the first page it is 2, the value loadMore sends next. It is never reset, so a retry
	 * through getData asks for its current value.
	 */
	private int page = 1;

	/**
	 * Items behind the adapter. loadMore appends to this list and then calls notifyDataSetChanged
	 * on the adapter built from it.
	 */
	private ArrayList<User_child_accountInfo> list;
	private ArrayList<User_child_accountInfo> add_list;

	private MerchantLevelAdapter adapter;

	private RelativeLayout rela_no_network;

	private RelativeLayout rela_no_data;

	private LinearLayout linear_load;

	private LinearLayout loadFootLayout;

	/**
	 * Starts true, so no scroll event can call loadMore before the first page has loaded.
	 */
	private boolean loading = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_level);
		initView();
		setListeners();
		getData();
	}

	void initView()
	{
		text_title = (TextView) findViewById(R.id.head_text_title);
		// getExtras() must be non-null here, because both the title and lfid are read from the
		// launching intent's extras.
		text_title.setText(getIntent().getExtras().getString("title"));
		listview = (ListView) findViewById(R.id.merchant_item_list);
		linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
		// 加载更多的ListView 的底部布局
		View footView = LayoutInflater.from(this).inflate(R.layout.load_foot, null);
		loadFootLayout = (LinearLayout) footView.findViewById(R.id.load_foot);
		// The footer is added before any adapter is set. Its load_foot layout is visible only
		// while loadMore waits for a response.
		listview.addFooterView(footView);
	}

	void setListeners()
	{
		findViewById(R.id.head_img_left).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
			}
		});

		// Tapping the no-data view retries getData with the current page.
		rela_no_data.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				getData();
			}
		});

		// Tapping the no-network view retries getData in the same way.
		rela_no_network.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				getData();
			}
		});

		listview.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1)
			{
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// load the next page once the end of the list is reached
				if (!loading && (firstVisibleItem + visibleItemCount >= totalItemCount || visibleItemCount >= totalItemCount))
				{
					// Set before the request because onScroll fires repeatedly while the list sits
					// at its end, and a second load must not start.
					loading = true;
					// While no list has loaded yet, the flag stays true and nothing is requested.
					if (null == list || 0 == list.size())
					{
						loading = true;
						return;
					}
					loadMore();
				}
			}
		});
	}

	void getData()
	{
		RegisterInfo info = new RegisterInfo();
		info.setLfid(getIntent().getExtras().getString("lfid"));
		// The page is sent as a string, for example "1" on the first call.
		info.setP(page + "");
		RequestParam param = new RequestParam(ApiUrls.childAccountUrl, info, this, 25);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2()
		{

			@Override
			public void onSuccess(Object object)
			{
				// The callback result is cast unchecked. A null or empty page shows the no-data
				// view instead of a list.
				list = (ArrayList<User_child_accountInfo>) object;
				if (list != null && list.size() > 0)
				{
					// A new adapter replaces any earlier one, so each successful getData shows
					// only the page it just fetched.
					adapter = new MerchantLevelAdapter(Merchant_LevelActivity.this, list);
					page++;
					loading = false;
					listview.setAdapter(adapter);
					linear_load.setVisibility(View.GONE);
					rela_no_data.setVisibility(View.GONE);
					rela_no_network.setVisibility(View.GONE);
				}
				else
				{
					linear_load.setVisibility(View.GONE);
					rela_no_data.setVisibility(View.VISIBLE);
					rela_no_network.setVisibility(View.GONE);
					loading = true;
				}
			}

			@Override
			public void onFailure(String errorMessage)
			{
				linear_load.setVisibility(View.GONE);
				rela_no_data.setVisibility(View.VISIBLE);
				rela_no_network.setVisibility(View.GONE);
				loading = true;
			}
		});
	}

	void loadMore()
	{
		loadFootLayout.setVisibility(View.VISIBLE);
		RegisterInfo info = new RegisterInfo();
		info.setLfid(getIntent().getExtras().getString("lfid"));
		info.setP(page + "");
		RequestParam param = new RequestParam(ApiUrls.childAccountUrl, info, this, 25);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2()
		{

			@Override
			public void onSuccess(Object object)
			{
				add_list = (ArrayList<User_child_accountInfo>) object;
				if (add_list != null && add_list.size() > 0)
				{
					// New items are appended and the adapter is told to redraw. page then moves
					// on, for example from 2 to 3 after the second page.
					list.addAll(add_list);
					adapter.notifyDataSetChanged();
					page++;
					loading = false;
				}
				else
				{
					linear_load.setVisibility(View.GONE);
					rela_no_data.setVisibility(View.GONE);
					rela_no_network.setVisibility(View.GONE);
					// An empty page leaves loading true, which stops further paging until getData
					// succeeds again.
					loading = true;
				}

				loadFootLayout.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String errorMessage)
			{
				loadFootLayout.setVisibility(View.GONE);
				// A failed page also leaves loading true, so scrolling does not retry it.
				loading = true;
			}
		});
	}
}
