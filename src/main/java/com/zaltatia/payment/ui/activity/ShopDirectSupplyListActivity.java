/*
 * Shows a paged list of direct-supply goods loaded from the server and opens an item's web page
 * when it is tapped. initview reads the "resource" extra, sets up the title and list, attaches the
 * adapter to the shared data list and loads page 1. Scrolling to the end while hasMore is set adds
 * a loading footer, clears hasMore and, after a one-second background sleep, sends a message whose
 * callback loads the next page. Each response removes the footer, appends items to data, sets
 * hasMore again only for a full page of 20 and advances page. The destroyed flag and the message
 * purge in onDestroy keep a delayed load from running after the screen is gone.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.adapter.ShopDirectSupplyAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.entity.ShopDirectSupply;
import com.zaltatia.payment.ui.info.ShopDirectSupplyListInfo;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.c.a.a.f;
import com.syh.pay.R;

import java.util.ArrayList;

public class ShopDirectSupplyListActivity extends BaseActivity2 implements
		View.OnClickListener {

	// read from the intent extras; 0 shows the add-goods title and the stock button
	private int resource;

	private Activity activity;
	private TextView right_tv;
	private TextView head_text_title;
	private ListView goodsListView;
	private ShopDirectSupplyAdapter adapter;
	private ArrayList<ShopDirectSupply> data = new ArrayList<ShopDirectSupply>();
	/**
	 * Gate for the scroll-triggered load: it is cleared as soon as a load is scheduled and set
	 * again only by a successful response with exactly 20 items, so a shorter page ends paging.
	 */
	private boolean hasMore = true;
	/**
	 * Next page number, sent as "p"; it starts at 1 and goes up after every response that reaches
	 * handleSupplyList, whatever its result code.
	 */
	private int page = 1;
	private View footerView;
	private LinearLayout not_goods_ll;
	private DialogHelper loadDialog;
	/**
	 * Runs on the main thread through handler and ignores the message contents; returning false
	 * lets the Handler's own handleMessage run as well.
	 */
	private Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message arg0) {
			if (!destroyed) {
				loadSupplyList();
			}
			return false;
		}
	};
	private Handler handler = new Handler(callback);
	/**
	 * Checked by callback because the sleeping thread can still send its message after onDestroy
	 * has purged the queue.
	 */
	private boolean destroyed = false;

	@Override
	protected void onDestroy() {
		destroyed = true;
		// Passing null drops every pending message and callback for this handler.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_direct_supply_activity);
		activity = this;
		initview();
	}

	private void initview() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			resource = bundle.getInt("resource", 0);
		}
		footerView = LayoutInflater.from(activity).inflate(
				R.layout.xlistview_footer, null);
		not_goods_ll = (LinearLayout) findViewById(R.id.not_goods_ll);
		goodsListView = (ListView) findViewById(R.id.direct_supply_list_lv);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		right_tv = (TextView) findViewById(R.id.right_tv);
		if (resource == 0) {
			footerView = LayoutInflater.from(activity).inflate(
					R.layout.xlistview_footer, null);
			not_goods_ll = (LinearLayout) findViewById(R.id.not_goods_ll);
			goodsListView = (ListView) findViewById(R.id.direct_supply_list_lv);
			findViewById(R.id.head_img_left).setOnClickListener(this);
		}

		head_text_title = (TextView) findViewById(R.id.head_text_title);
		right_tv = (TextView) findViewById(R.id.right_tv);
		if (resource == 0) {
			head_text_title.setText("添加微商直供商品");
			right_tv.setVisibility(View.VISIBLE);
			right_tv.setText("库存");
			right_tv.setOnClickListener(this);
		} else {
			head_text_title.setText("微商直供");
		}
		goodsListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// With the footer attached, its row sits at position data.size() (for
						// example position 20 after 20 items), so taps on it are ignored.
						if (position >= data.size()) {
							return;
						}
						ShopDirectSupply item = data.get(position);
						Bundle bundle = new Bundle();
						bundle.putString("url", item.getWap());
						bundle.putString("title", "企业简介");
						Intent intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(ShopDirectSupplyListActivity.this,
								GoodsWeiViewActivity.class);
						startActivity(intent);
					}
				});
		goodsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Fires when the last row is visible, for example first 12 + visible 8 == total
				// 20; totalItemCount > 0 keeps it from firing on the empty list before the first
				// load.
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& hasMore && totalItemCount > 0) {
					goodsListView.addFooterView(footerView);
					// Cleared before the thread starts so that later onScroll calls during the
					// delay do not schedule more loads.
					hasMore = false;
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// The sleep runs off the main thread; the message is handled on
								// the main thread, where handler was created with the activity.
								Thread.sleep(1000);
								handler.sendEmptyMessage(0);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}

			}
		});
		adapter = new ShopDirectSupplyAdapter(this, resource, data, goodsListView);
		// Adding a footer before setAdapter makes the ListView wrap the adapter so footers can be
		// added and removed later; the footer is removed at once so it only shows while a page
		// loads.
		goodsListView.addFooterView(footerView);
		goodsListView.setAdapter(adapter);
		goodsListView.removeFooterView(footerView);
		loadSupplyList();
	}

	private void loadSupplyList() {
		// Created once and reused across page loads.
		if (loadDialog == null) {
			loadDialog = new DialogHelper(activity);
		}
		JsonHttpClient<ShopDirectSupplyListInfo> client = new JsonHttpClient<ShopDirectSupplyListInfo>(
				activity, ShopDirectSupplyListInfo.class);
		f params = new f();
		params.put("p", page + "");
		client.postRequest(ApiUrls.goodsProviderDirectListUrl, params,
				new JsonHttpClient.JsonCallback() {

					@Override
					public void onSuccess(Object obj) {
						handleSupplyList((ShopDirectSupplyListInfo) obj);
					}

					@Override
					public void onFailure(String error) {
						// hasMore is left false on failure, so further scrolling does not request
						// this page again.
						if (loadDialog != null && loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						if (goodsListView.getFooterViewsCount() > 0) {
							goodsListView.removeFooterView(footerView);
						}
						if (data.size() == 0) {
							not_goods_ll.setVisibility(View.VISIBLE);
						}
						Toast.makeText(activity, error, Toast.LENGTH_SHORT)
								.show();
					}

					public void handleSupplyList(ShopDirectSupplyListInfo obj) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						if (goodsListView.getFooterViewsCount() > 0) {
							goodsListView.removeFooterView(footerView);
						}
						// Only result code 10000 appends items; any other code shows the server
						// message instead.
						if (obj.getResult().getCode() == 10000) {
							ArrayList<ShopDirectSupply> item = obj.getData()
									.getList();
							if (item != null) {
								// A page of exactly 20 re-enables paging; for example 13 items
								// leaves hasMore false and no further pages are requested.
								if (item.size() == 20) {
									hasMore = true;
								}
								data.addAll(item);
								adapter.notifyDataSetChanged();
							}
							// The empty-state view shows only when no page so far has returned any
							// item.
							if (data.size() == 0) {
								not_goods_ll.setVisibility(View.VISIBLE);
							}
						} else {
							Toast.makeText(activity,
									obj.getResult().getMsg(),
									Toast.LENGTH_SHORT).show();
						}
						page++;
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			Intent intent = new Intent(activity, ManageGoodsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 5);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.head_img_left:
			finish();
			break;
		default:
			break;
		}

	}

}
