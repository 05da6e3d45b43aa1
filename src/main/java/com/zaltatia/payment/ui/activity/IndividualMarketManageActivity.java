/*
 * Lets the owner manage their market: it lists the market's goods page by page, changes one good's
 * listing status, closes the market and opens the add-goods screen. loadGoods follows the same
 * paging pattern as the market list. Page 1 replaces data, a full page of 20 arms isfinish and
 * advances page, and the scroll listener fires the next load through the main-thread handler after
 * a one-second wait. Results from the add-goods screen, and from request code 1 when they carry a
 * valid position, reset to page 1 and reload. Closing the market writes 0 into
 * IndividualMarketActivity.market_status before finishing, and that screen reads the value on
 * restart.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.adapter.GoodListAdapter3;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.GoodsInfo;
import com.zaltatia.payment.ui.info.RcodeInfo;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.c.a.a.RequestParams;
import com.syh.pay.R;

import java.util.ArrayList;
import java.util.List;

public class IndividualMarketManageActivity extends BaseActivity2 implements
		View.OnClickListener {
	private Context mContext;
	private ListView shopListView;
	private DialogHelper loadDialog;
	private TextView head_text_title, lineView;
	private LinearLayout not_goods_ll, manageLayout;
	/**
	 * Goods shown by the adapter, changed in place. updateGoodStatus indexes into it by the row
	 * position it receives.
	 */
	private ArrayList<GoodListInfo> data = new ArrayList<GoodListInfo>();
	private GoodListAdapter3 goodsAdapter;
	private View footerView;
	private boolean isfinish = false;
	private int page = 1;
	/**
	 * Market status sent when the market is closed.
	 */
	private final int defaultStatus = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individual_market_activity);
		mContext = this;
		initview();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 0:// 添加商品回调页面
				// Matches request code 0 from the add-goods click. Paging restarts at page 1 so
				// the list is replaced, not appended to.
				page = 1;
				loadGoods();
				break;
			case 1:
				// Reloads only when the result carries a position of 0 or more; the -1 default
				// marks a result without one. The Intent and its extras must be non-null here.
				int position = data.getExtras().getInt("position", -1);
				if (position >= 0) {
					page = 1;
					loadGoods();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 
	 * 功能描述：初始化视图 <br>
	 * 
	 */
	private void initview() {
		View head_img_left = findViewById(R.id.head_img_left);
		head_img_left.setOnClickListener(this);

		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText("我的集市");
		footerView = LayoutInflater.from(this).inflate(
				R.layout.xlistview_footer, null);
		not_goods_ll = (LinearLayout) findViewById(R.id.not_goods_ll);
		shopListView = (ListView) findViewById(R.id.shop_list_iv);

		// The footer is attached before setAdapter and detached again, so the addFooterView calls
		// made later while paging are accepted.
		shopListView.addFooterView(footerView);
		goodsAdapter = new GoodListAdapter3(this, data, this);
		shopListView.setAdapter(goodsAdapter);
		shopListView.removeFooterView(footerView);
		lineView = (TextView) findViewById(R.id.line_tv);
		lineView.setVisibility(View.GONE);
		manageLayout = (LinearLayout) findViewById(R.id.market_manage_ll);
		manageLayout.setVisibility(View.VISIBLE);
		View closeMarketLayout = findViewById(R.id.close_market_ll);
		closeMarketLayout.setOnClickListener(this);
		View addGoodsLayout = findViewById(R.id.add_goods_ll);
		addGoodsLayout.setOnClickListener(this);
		shopListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& isfinish == true && totalItemCount > 0) {
					isfinish = false;
					// page above 1 means at least one full page has loaded, so the footer appears
					// only while follow-up pages load.
					if (page != 1) {
						shopListView.addFooterView(footerView);
					}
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
		loadGoods();
	}

	/**
	 * 功能描述:获取集市下的所有商品 <br>
	 * 
	 */
	private void loadGoods() {
		// The first call only creates the dialog without showing it. Later calls show it while the
		// request runs.
		if (loadDialog == null) {
			loadDialog = new DialogHelper(this);
		} else {
			loadDialog.show();
		}
		RequestParams params = new RequestParams();
		params.put("p", page + "");
		new JsonHttpClient<GoodsInfo>(mContext, GoodsInfo.class).postRequest(
				ApiUrls.myMarketGoodsListUrl, params,
				new JsonHttpClient.JsonCallback() {
					@Override
					public void onSuccess(Object o) {
						GoodsInfo response = (GoodsInfo) o;
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						// Guarded because the footer is attached only for follow-up pages.
						if (shopListView.getFooterViewsCount() > 0) {
							shopListView.removeFooterView(footerView);
						}
						if (response.getResult().getCode() == 10000) {
							if (page == 1) {
								data.clear();
								goodsAdapter.notifyDataSetChanged();
							}
							List<GoodListInfo> list = response.getData()
									.getList();
							// Example: 20 goods returned on page 1 move page to 2 and arm the
							// scroll trigger, while 19 goods stop paging.
							if (list != null && list.size() == 20) {
								page++;
								isfinish = true;
							}
							if (list != null && list.size() > 0) {
								data.addAll(list);
								goodsAdapter.notifyDataSetChanged();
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
						if (shopListView.getFooterViewsCount() > 0) {
							shopListView.removeFooterView(footerView);
						}
						// A failed load keeps any rows already shown. The empty panel appears only
						// when none are left.
						if (data.size() == 0) {
							not_goods_ll.setVisibility(View.VISIBLE);
						} else {
							not_goods_ll.setVisibility(View.GONE);
						}
						Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 功能描述:上架或下架 <br>
	 * 
	 * @param status
	 *            商品上架状态
	 * @param commission_rate
	 *            抽佣比例
	 * @param gid
	 *            商品ID
	 * @param position
	 *            商品所在位置
	 */
	public void updateGoodStatus(final String status,
			final String commission_rate, String gid, final int position) {
		if (loadDialog == null) {
			loadDialog = new DialogHelper(mContext);
		} else {
			loadDialog.show();
		}
		// Sends the good id, new status and commission rate. The list is changed only after the
		// server returns code 10000.
		RequestParams params = new RequestParams();
		params.put("gid", gid);
		params.put("status", status);
		params.put("commission_rate", commission_rate);

		new JsonHttpClient<RcodeInfo>(mContext, RcodeInfo.class).postRequest(
				ApiUrls.myMarketGroundingUrl, params,
				new JsonHttpClient.JsonCallback() {

					@Override
					public void onSuccess(Object o) {
						RcodeInfo response = (RcodeInfo) o;
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						if (response.getResult().getCode() == 10000) {
							// status must hold an integer string, because it is parsed and stored
							// on the row at position. notifyDataSetInvalidated makes the list
							// rebuild its rows.
							data.get(position).setMarket_status(
									Integer.parseInt(status));
							goodsAdapter.notifyDataSetInvalidated();
						} else {
							Toast.makeText(mContext, response.getResult()
									.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(String error) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 功能描述:更新集市状态 <br>
	 * 
	 * @param commission_rate_total
	 *            抽佣比例
	 * @param marketStatus
	 *            集市状态，0为关闭
	 */
	private void updateMarketStatus(final String commission_rate_total,
			final int marketStatus) {
		// No loading dialog here. The callback only reports errors or, when closing, ends the
		// screen.
		RequestParams params = new RequestParams();
		params.put("commission_rate_total", commission_rate_total);
		params.put("market_status", Integer.valueOf(marketStatus));
		new JsonHttpClient<RcodeInfo>(mContext, RcodeInfo.class).postRequest(
				ApiUrls.shopUpdateCommissionUrl, params,
				new JsonHttpClient.JsonCallback() {

					@Override
					public void onSuccess(Object o) {
						RcodeInfo response = (RcodeInfo) o;
						if (response.getResult().getCode() == 10000) {

							// Only a close (0) resets the shared status on the list screen and
							// finishes. A success with any other status changes nothing here.
							if (marketStatus == 0) {
								IndividualMarketActivity.market_status = 0;
								finish();
							}
						} else {

							Toast.makeText(mContext, response.getResult()
									.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(String error) {
						Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back reports RESULT_OK and returns true, so the default back handling does not also
			// run.
			setResult(RESULT_OK);
			finish();
			return true;
		}
		// Only the back key is consumed here; other keys get their default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Main-thread handler that runs loadGoods for the delayed paging trigger.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			loadGoods();
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		switch (v.getId()) {
		case R.id.head_img_left:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.close_market_ll:
			// Closing sends a commission rate of 0.0 together with status 0.
			updateMarketStatus("0.0", defaultStatus);
			break;
		case R.id.add_goods_ll:
			intent = new Intent(mContext, AddGoodActivity.class);
			bundle = new Bundle();
			// Request code 0 ties the add-goods result to the page-1 reload in onActivityResult.
			// The type extra 8 is passed as given.
			bundle.putInt("type", 8);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			break;
		}
	}

}
