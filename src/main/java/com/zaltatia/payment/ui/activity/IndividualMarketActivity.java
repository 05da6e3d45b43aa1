/*
 * Shows a paged list of markets from the market-list endpoint, plus a header button that either
 * opens a market or leads to managing one, depending on the status the server reports. loadMarkets
 * posts the current page number. Its callback replaces the list on page 1, appends on later pages,
 * and then toggles the empty-state panel. The scroll listener asks for the next page once the last
 * row is visible and a full page has come back, sending the delayed call through the main-thread
 * handler. The static market_status is shared with the management screen, which resets it on
 * close; onRestart relabels the button from it before reloading.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.adapter.MarketAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.MyMarket;
import com.zaltatia.payment.ui.info.MyMarketInfo;
import com.zaltatia.payment.ui.info.User_profile;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.c.a.a.RequestParams;
import com.syh.pay.R;

import java.util.ArrayList;

public class IndividualMarketActivity extends BaseActivity2 implements
		View.OnClickListener {
	private Context mContext;
	private ListView shopListView;
	private DialogHelper loadDialog;
	private TextView head_text_title, right_tv, hintText;
	private LinearLayout not_goods_ll;
	/**
	 * Backing list shared with the adapter. It is changed in place and the adapter is told to
	 * refresh, so this reference must not be replaced.
	 */
	private ArrayList<MyMarket> data = new ArrayList<MyMarket>();
	private MarketAdapter marketAdapter;
	private View footerView;
	/**
	 * Set true only after a page returns exactly 20 items. The scroll listener clears it before
	 * loading, so one scroll to the end starts at most one extra load.
	 */
	private boolean isfinish = false;
	private int page = 1;
	/**
	 * Static, so the value outlives this instance and is also read and written by
	 * IndividualMarketManageActivity.
	 */
	public static int market_status = 0;// 默认0未开通个人集市
	private User_profile user_profile;
	private int lastVisiblePosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individual_market_activity);
		mContext = this;
		initview();
		loadMarkets();
	}

	/**
	 * 
	 * 功能描述：初始化视图 <br>
	 * 
	 */
	private void initview() {
		user_profile = SpManager.getInstance(mContext).getLoginData()
				.getProfile();

		View head_img_left = findViewById(R.id.head_img_left);
		head_img_left.setOnClickListener(this);

		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText("个人集市");
		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setOnClickListener(this);

		footerView = LayoutInflater.from(this).inflate(
				R.layout.xlistview_footer, null);
		not_goods_ll = (LinearLayout) findViewById(R.id.not_goods_ll);
		hintText = (TextView) findViewById(R.id.hint_text_tv);

		shopListView = (ListView) findViewById(R.id.shop_list_iv);

		// The footer is attached before setAdapter and detached straight after, so the list
		// accepts it again later while a page is loading.
		shopListView.addFooterView(footerView);
		marketAdapter = new MarketAdapter(this, data);
		shopListView.setAdapter(marketAdapter);
		shopListView.removeFooterView(footerView);
		loadDialog = new DialogHelper(IndividualMarketActivity.this);
		shopListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first visible 15 plus 5 visible gives 20. With 20 items in total and
				// isfinish set, the next page is requested.
				lastVisiblePosition = firstVisibleItem + visibleItemCount;
				if (lastVisiblePosition == totalItemCount && isfinish == true
						&& totalItemCount > 0) {
					isfinish = false;
					shopListView.addFooterView(footerView);
					// The background thread only waits one second. The load itself runs on the
					// main thread through handler.
					new Thread(new Runnable() {
						public void run() {
							try {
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
	}


	@Override
	protected void onRestart() {

		super.onRestart();
		if (market_status == 0) {
			right_tv.setText("开通集市");
		} else {
			right_tv.setText("我的集市");
		}
		
		// Reloads from page 1, so data is cleared before the first page is added.
		page = 1;
		loadMarkets();
	}

	/**
	 * 功能描述:获取所有的集市 <br>
	 * 
	 */
	private void loadMarkets() {
		RequestParams params = new RequestParams();
		params.put("p", page + "");
		new JsonHttpClient<MyMarketInfo>(IndividualMarketActivity.this,
				MyMarketInfo.class).postRequest(ApiUrls.myMarketListsUrl, params,
				new JsonHttpClient.JsonCallback() {
					@Override
					public void onSuccess(Object o) {
						MyMarketInfo response = (MyMarketInfo) o;
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						shopListView.removeFooterView(footerView);
						// Only result code 10000 counts as success. Any other code shows the
						// server message and leaves the current list as it is.
						if (response.getResult().getCode() == 10000) {
							ArrayList<MyMarket> list = response.getData()
									.getList();
							if (page == 1) {
								data.clear();
								marketAdapter.notifyDataSetChanged();
							}

							market_status = response.getData()
									.getMarket_status();
							if (market_status == 0) {
								right_tv.setText("开通集市");
						}else {
								right_tv.setText("我的集市");
							}
							// The button is made visible only when the profile's level id, read as
							// an integer, is above 1.
							if(Integer.parseInt(user_profile.getLevel().getId()) > 1){
								right_tv.setVisibility(View.VISIBLE);
							}
							if (list != null) {
								Log.e("list.size", "size=" + list.size());
								// Exactly 20 items arms the next page and advances page. Fewer
								// items leave paging stopped.
								if (list.size() == 20) {
									isfinish = true;
									page++;
								}
								data.addAll(list);
								if (marketAdapter != null) {
									marketAdapter.notifyDataSetChanged();
								}
							}
						} else {
							Toast.makeText(mContext, response.getResult()
									.getMsg(), Toast.LENGTH_SHORT).show();
						}
						if (data.size() == 0) {
							not_goods_ll.setVisibility(View.VISIBLE);
						} else {
							not_goods_ll.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(String error) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						shopListView.removeFooterView(footerView);
						Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
						// A failed first page empties the list, so the empty-state panel replaces
						// the old rows.
						if (page == 1) {
							data.clear();
						}
						if (data.size() == 0) {
							not_goods_ll.setVisibility(View.VISIBLE);
						} else {
							not_goods_ll.setVisibility(View.GONE);
						}
						marketAdapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(marketAdapter != null){
			marketAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_OK);
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Built with the activity on the main thread, so loadMarkets and its view updates run there
	 * even when the sleeper thread triggers them.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			loadMarkets();
			return false;
		}
	});
	/**
	 * Request code passed when starting the open-market screen.
	 */
	private final int COMMISSION = 4;

	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		switch (v.getId()) {
		case R.id.head_img_left:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.right_tv:
			// Status 0 opens the open-market screen for a result, with market_status 0 in the
			// extras. Any other status opens the management screen.
			if (market_status == 0) {
				intent = new Intent(mContext, OpenMarketActivity.class);
				bundle = new Bundle();
				bundle.putInt("market_status", 0);
				intent.putExtras(bundle);
				startActivityForResult(intent, COMMISSION);
			} else {
				intent = new Intent(mContext,
						IndividualMarketManageActivity.class);
				startActivity(intent);
			}

			break;
		}
	}

}
