/*
 * Shows a paged grid of upgrade goods fetched from goodsUpgradeListUrl and lets the user open an
 * item's detail page or order the checked one. The page and canLoadMore fields work as a gate for
 * paging. The scroll listener clears canLoadMore, shows the footer and, after a two-second wait on
 * a worker thread, posts to the handler. The handler's callback runs loadGoods on the main thread.
 * A successful response refills or extends data, bumps page and re-enables paging only after a
 * full page. The order button reads the adapter's checked position and passes id, price, stock and
 * pf_num to PurchaseUpgradeOrderActivity.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.adapter.PurchaseUpgradeAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.UpgradeGoodsListInfo;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.loopj.android.http.RequestParams;
import com.leon.commons.util.StringUtil;
import com.leon.commons.widget.GridViewWithHeaderAndFooter;
import com.syh.pay.R;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class PurchaseUpgradeActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private GridViewWithHeaderAndFooter goodsListGv;
	/**
	 * Single list shared with the adapter: page 1 replaces its contents, later pages append to it.
	 */
	private ArrayList<GoodListInfo> data = new ArrayList<GoodListInfo>();
	/**
	 * Next page number to request; it only advances after a response with code 10000.
	 */
	private int page = 1;
	/**
	 * Keeps a second request from starting while one is pending: it is cleared when a load is
	 * triggered and set again only when the last page came back full.
	 */
	private boolean canLoadMore = true;
	private View footerView;
	private View headerView;
	private DialogHelper loadDialog;
	/**
	 * The handler is built while the activity is constructed on the main thread, so this callback
	 * runs loadGoods there even though the message comes from the sleeping worker thread.
	 */
	private Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			loadGoods();
			return false;
		}
	};
	private Handler handler = new Handler(callback);
	private PurchaseUpgradeAdapter goodsAdapter;
	private LinearLayout not_goods_ll;
	private TextView head_text_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_upgrade_activity);
		mContext = this;
		activity = this;
		initview();
	}

	private void initview() {
		findViewById(R.id.head_img_left).setOnClickListener(this);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText("购买商品升级");
		footerView = LayoutInflater.from(mContext).inflate(R.layout.xlistview_footer, null);
		headerView = LayoutInflater.from(mContext).inflate(R.layout.purchase_headerview, null);
		not_goods_ll = (LinearLayout) findViewById(R.id.not_goods_ll);
		goodsListGv = (GridViewWithHeaderAndFooter) findViewById(R.id.goods_list_gv);
		goodsListGv.addHeaderView(headerView);
		goodsListGv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				// arg1 is the first visible position, arg2 the visible count and arg3 the total.
				// For example, with 22 positions (2 header plus 20 goods), first 14 and 8 visible,
				// 14+8 equals 22 and a load starts; arg3 > 0 skips the call before any adapter
				// exists.
				if (arg3 == (arg1 + arg2) && canLoadMore && arg3 > 0) {
					goodsListGv.addFooterView(footerView);
					canLoadMore = false;
					// The wait runs off the main thread so the footer stays visible for about two
					// seconds before the request; message 0 only serves to wake the callback.
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								Thread.sleep(2000);
								handler.sendEmptyMessage(0);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}
					}).start();

				}

			}
		});
		goodsListGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// the first two positions belong to the header row
				if (arg2 > 1) {
					Intent intent = new Intent(mContext, ShopDirectSupplyGoodswebviewActivity.class);
					Bundle bundle = new Bundle();
					// Grid position maps to data index minus 2, so position 2 opens data[0].
					bundle.putSerializable("goodobject", (Serializable) data.get(arg2 - 2));
					bundle.putString("url", data.get(arg2 - 2).getWap_new());
					bundle.putString("title", "商品详情");
					bundle.putInt("resource", 2);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});
		findViewById(R.id.update_purchase_ll).setOnClickListener(this);
		purchaseNumberTv = (TextView) findViewById(R.id.purchase_number_tv);
		payMoneyTv = (TextView) findViewById(R.id.pay_money_tv);
		loadGoods();
	}

	private void loadGoods() {
		// The blocking dialog is only used for the first page; later pages show progress through
		// the footer alone.
		if (page==1) {

			if (loadDialog == null) {
				loadDialog = new DialogHelper(mContext);
			} else {
				loadDialog.show();
			}
		}
		
		RequestParams params = new RequestParams();
		params.put("p", page + "");
		JsonHttpClient<UpgradeGoodsListInfo> jsonHttpClient = new JsonHttpClient<UpgradeGoodsListInfo>(mContext, UpgradeGoodsListInfo.class);
		jsonHttpClient.postRequest(ApiUrls.goodsUpgradeListUrl, params, new JsonHttpClient.JsonCallback() {

			@Override
			public void onSuccess(Object o) {
				handleResult((UpgradeGoodsListInfo) o);
			}

			public void handleResult(UpgradeGoodsListInfo info) {
				loadDialog.dismiss();
				// The footer is removed on every response, whatever the result code.
				goodsListGv.removeFooterView(footerView);
				if (info.getResult().getCode() == 10000) {
					ArrayList<GoodListInfo> tmpData = info.getData().getList();
					if (page == 1) {
						data.clear();
					}
					if (tmpData != null && tmpData.size() > 0) {
						data.addAll(tmpData);
						// Only a full page of 20 re-enables paging; a shorter or empty page leaves
						// canLoadMore false, so scrolling to the end no longer loads.
						if (tmpData.size() == 20) {
							canLoadMore = true;
						}

						if (page == 1) {
							// The footer is present while the adapter is set and removed right
							// after, so page 1 appears without a loading row.
							goodsAdapter = new PurchaseUpgradeAdapter(mContext, data,PurchaseUpgradeActivity.this);
							goodsListGv.addFooterView(footerView);
							goodsListGv.setAdapter(goodsAdapter);
							goodsListGv.removeFooterView(footerView);

						} else {
							// data is already shared with the adapter, so only the count of newly
							// added items is passed on.
							goodsAdapter.appendUnchecked(tmpData.size());
						}

					}
					// The page advances on any code 10000 response, even one with an empty list.
					page++;
				} else {
					Toast.makeText(mContext, info.getResult().getMsg(), 0).show();
				}
				// The empty-state view follows the size of data after each response, so an empty
				// first page shows it.
				if (data.size() == 0) {
					not_goods_ll.setVisibility(View.VISIBLE);
				} else {
					not_goods_ll.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFailure(String paramString) {
				// On failure page stays unchanged and canLoadMore stays false, so a later scroll
				// does not retry the same page.
				loadDialog.dismiss();
				goodsListGv.removeFooterView(footerView);
				if (data.size() == 0) {
					not_goods_ll.setVisibility(View.VISIBLE);
				} else {
					not_goods_ll.setVisibility(View.GONE);
				}
				Toast.makeText(mContext, paramString, 0).show();

			}

		});

	}

	@Override
	public void onClick(View paramView) {
		Intent intent;
		switch (paramView.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.update_purchase_ll:
			if (goodsAdapter == null) {
				Toast.makeText(mContext, "没有选择任何商品！", 0).show();
			} else {
				// The checked position indexes data directly, not the grid, so no header offset
				// applies; a negative value means nothing is checked.
				int position = goodsAdapter.getCheckedPosition();
				if (position >= 0) {
					GoodListInfo listInfo = data.get(position);
					String stockString = listInfo.getStock();
					LogUtil.info("stock=" + stockString);
					// An empty stock string counts as 0 and leads to the out-of-stock toast rather
					// than a parse of "".
					int stock = Integer.parseInt(StringUtil.getInstance().isEmpty(stockString) ? "0" : stockString);
					if (stock > 0) {
						intent = new Intent(mContext, PurchaseUpgradeOrderActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("id", listInfo.getId());
						bundle.putString("price", listInfo.getPrice());
						bundle.putInt("stock", stock);
						String pfNumString = listInfo.getPf_num();
						if (StringUtil.getInstance().isEmpty(pfNumString)) {
							// A missing pf_num is sent as 1, which the order screen uses as its
							// starting quantity.
							bundle.putInt("pf_num", 1);
						} else {
							bundle.putInt("pf_num", Integer.parseInt(pfNumString));
						}
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					} else {
						Toast.makeText(mContext, "库存不足无法购买", 0).show();
					}

				} else {
					Toast.makeText(mContext, "请选择要购买的商品", 0).show();
				}
			}

			break;
		default:
			break;
		}
	}
	
	private TextView purchaseNumberTv;
	private TextView payMoneyTv;
	public static Activity activity;
	/**
	 * Fills the quantity and total views for the item at position, using pf_num (default 1) times
	 * price (default 0). For example, pf_num "3" and price "12.5" give 37.5, shown as "37.5"; the
	 * "#.##" pattern drops trailing zeros, so 10.0 shows as "10". A negative position resets both
	 * views to zero.
	 */
	public void updatePriceInfo(int position){
		 if (position >= 0) {
			 GoodListInfo listInfo = data.get(position);
			 double tatalPrice=0;
			 int count=1;
			 DecimalFormat format=new DecimalFormat("#.##");
			 if (!StringUtil.getInstance().isEmpty(listInfo.getPf_num())) {
				 count=Integer.valueOf(listInfo.getPf_num());
			}
			 purchaseNumberTv.setText(count+"");
			 Double price=0.0;
			 if (!StringUtil.getInstance().isEmpty(listInfo.getPrice())) {
				 price=Double.parseDouble(listInfo.getPrice());
			}
			 tatalPrice=price*count;
			 payMoneyTv.setText(format.format(tatalPrice)+"");
		 }else{
			 purchaseNumberTv.setText("0");
			 payMoneyTv.setText("0.0");
		 }
	}
}
