/*
 * Shows a shop header (name, phone, background, logo and item count) above a paged grid of that
 * shop's goods, loaded for the usid passed in the extras. Scrolling to the end starts a thread
 * that waits one second and posts to handler, whose callback calls loadGoods with the current
 * page. The success callback fills the header on page 1, appends the page to data, drops the
 * loading footer and advances page. isfinish gates loading: onScroll clears it, and only a full
 * page of 20 sets it again. Item taps open GoodsDetailActivity and record pos so that onRestart
 * can copy back the status that screen left behind.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.adapter.ShopGoodListAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.HigherLevelGoodData;
import com.zaltatia.payment.ui.info.HigherLevelGoodParam;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.util.StringUtil;
import com.leon.commons.util.UrlUtil;
import com.leon.commons.widget.GridViewWithHeaderAndFooter;
import com.leon.commons.widget.RoundImageView;
import com.syh.pay.R;

import java.util.ArrayList;

public class ShopActivity extends BaseActivity2 implements View.OnClickListener {

	private Context mContext;
	private ImageView backgroundIv;
	private RoundImageView shopPhotoIv;
	private TextView shopNameTv, goodNumberTv, phone_tv;
	private View headerView, footerView;
	private GridViewWithHeaderAndFooter goodListView;
	private ShopGoodListAdapter goodListAdapter;
	private DialogHelper loadDialog;
	/**
	 * Next page to request; starts at 1 and is incremented only in loadGoods' onSuccess.
	 */
	private int page = 1;
	private int usid;
	private ArrayList<GoodListInfo> data = new ArrayList<GoodListInfo>();
	/**
	 * True means another load may start. onScroll sets it false before loading, and only a
	 * response of exactly 20 items sets it true again, so a short or empty page stops further
	 * loading.
	 */
	private boolean isfinish = true;
	private TextView head_text_title;
	private HigherLevelGoodData shopInfo;
	/**
	 * Grid position of the last tapped item, or -1 if none has been opened; onRestart reads it.
	 */
	private int pos = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_activity);
		mContext = this;
		initview();
	}

	private void initview() {
		// usid is -1 when the extra is missing, and the handler callback then skips loading.
		usid = getIntent().getExtras().getInt("usid", -1);
		headerView = LayoutInflater.from(mContext).inflate(
				R.layout.shop_activity_header, null);
		footerView = LayoutInflater.from(mContext).inflate(
				R.layout.xlistview_footer, null);
		loadDialog = new DialogHelper(this);
		headerView.findViewById(R.id.phone_iv).setOnClickListener(this);
		headerView.findViewById(R.id.message_iv).setOnClickListener(this);

		findViewById(R.id.head_img_left).setOnClickListener(this);
		head_text_title = (TextView) findViewById(R.id.head_text_title);

		shopNameTv = (TextView) headerView.findViewById(R.id.shop_name_tv);
		phone_tv = (TextView) headerView.findViewById(R.id.phone_tv);
		backgroundIv = (ImageView) headerView.findViewById(R.id.background_iv);
		shopPhotoIv = (RoundImageView) headerView.findViewById(R.id.shop_photo_iv);
		goodNumberTv = (TextView) headerView.findViewById(R.id.good_number_tv);
		goodListView = (GridViewWithHeaderAndFooter) findViewById(R.id.good_list_gv);
		goodListView.addHeaderView(headerView);
		goodListView.addFooterView(footerView);
		goodListAdapter = new ShopGoodListAdapter(this, data);
		goodListView.setAdapter(goodListAdapter);
		goodListView.removeFooterView(footerView);

		// 点击商品
		goodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 and 1 are treated as the header row, so position 2 maps to data
				// index 0 and taps on 0 or 1 are ignored.
				if (position > 1) {
					pos = position;
					Intent intent = new Intent(mContext,
							GoodsDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("gid", data.get(position - 2).getId());
					bundle.putString("n_status", data.get(position - 2)
							.getN_status());
					bundle.putBoolean("isMarket", true);
					bundle.putInt("usid", usid);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		// 滑动事件
		goodListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True when the last row is visible, which also holds when every row fits on
				// screen, so an empty grid can trigger the first load.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					if (isfinish) {
						isfinish = false;
						// 不同时添加脚视图
						if (page != 1) {
							if (goodListView.getFooterViewCount() == 0)
								goodListView.addFooterView(footerView);
						}
						// The delayed message brings loadGoods back to the thread that owns
						// handler; it was created with the activity, so that is the main thread.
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
			}
		});
		findViewById(R.id.floating_ll).setOnClickListener(this);
	}

	/**
	 * Returning false lets the handler fall through to its own handleMessage, which does nothing
	 * for a plain Handler.
	 */
	private Handler.Callback callback = new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			// Reads page when the message is handled, not when the scroll happened.
			if (usid != -1)
				loadGoods(page, usid);
			return false;
		}
	};

	private Handler handler = new Handler(callback);

	// 加载商品
	private void loadGoods(final int pageNum, int fromUsid) {
		HigherLevelGoodParam param = new HigherLevelGoodParam();
		param.setFrom_usid(fromUsid);
		param.setP(pageNum);
		RequestParam requestParam = new RequestParam(ApiUrls.goodsPidListsUrl,
				param, mContext, 74);
		RemoteClient.getInstance().request(requestParam,
				new RemoteClient.ResultCallback2() {
					public void onSuccess(Object response) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						shopInfo = (HigherLevelGoodData) response;
						// Page 1 refreshes the header and clears data, so loading page 1 replaces
						// the list instead of appending to it.
						if(pageNum==1){
							head_text_title.setText(shopInfo.getName());
							shopNameTv.setText(shopInfo.getName());
							phone_tv.setText(shopInfo.getMobile());
							ImageLoader imageLoader = ImageLoader.getInstance();
							//加载背景
							imageLoader.load(UrlUtil.normalizeUrl(shopInfo.getBackground()), 500, 120, backgroundIv, 2);
							imageLoader.load(UrlUtil.normalizeUrl(shopInfo.getLogo()), 60, 60, shopPhotoIv, 2);
							// The count is shown in parentheses; for example 35 becomes "(35)".
							goodNumberTv.setText("("+shopInfo.getCount()+")");
							
							data.clear();
						}
						ArrayList<GoodListInfo> list =shopInfo.getList();

						if (list != null && list.size() > 0) {
							// 返回满20条时允许继续加载下一页
							if (list.size() == 20)
								isfinish = true;
							data.addAll(list);
							LogUtil.info("data size:" + data.size());
							goodListAdapter.notifyDataSetChanged();
							LogUtil.info("更新成功");
						}
						LogUtil.info("脚视图数量:"
								+ goodListView.getFooterViewCount());
						// 移除脚视图
						if (goodListView.getFooterViewCount() > 0) {
							LogUtil.info("删除视图");
							goodListView.removeFooterView(footerView);
							LogUtil.info("已经删除视图");
						}

						// page advances even when the returned list is empty.
						page++;
					}

					// On failure page is left unchanged and isfinish is not set again here.
					public void onFailure(String msg) {
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
								.show();
						if (goodListView.getFooterViewCount() > 0) {
							goodListView.removeFooterView(footerView);
						}
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
					}
				});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_iv:
			// Calling needs a non-empty mobile from a loaded response; before the first success
			// shopInfo is null and the empty-number toast shows instead.
			if(shopInfo!=null&&!StringUtil.getInstance().isEmpty(shopInfo.getMobile())){
				// ACTION_CALL places the call directly rather than opening the dialer, which on
				// Android requires the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ shopInfo.getMobile()));
				mContext.startActivity(intent);
			}else
				Toast.makeText(mContext, "电话号码为空", Toast.LENGTH_SHORT).show();
			break;
		case R.id.message_iv:
			if(shopInfo!=null&&!StringUtil.getInstance().isEmpty(shopInfo.getMobile())){
				// An smsto: URI opens a messaging app addressed to the shop's number.
				Intent intent2 = new Intent(Intent.ACTION_SENDTO,
						Uri.parse("smsto:" + shopInfo.getMobile()));
				startActivity(intent2);
			}else
				Toast.makeText(mContext, "电话号码为空", Toast.LENGTH_SHORT).show();
			break;
		case R.id.floating_ll:
			startActivity(new Intent(mContext, ManageGoodsActivity.class));
			break;
			
		case R.id.head_img_left:
			finish();
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Copies the status that GoodsDetailActivity left in its static pausedN_status back into
		// the item that was opened, using the same position - 2 offset.
		if (pos > 1) {
			data.get(pos - 2).setN_status(GoodsDetailActivity.pausedN_status);
			goodListAdapter.notifyDataSetChanged();
		}
	}
}
