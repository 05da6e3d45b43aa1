/*
 * Shows one good's details, loaded by the gid passed in the intent, and lets the user move the
 * good into or out of stock and on or off the shelf. initview reads the extras, binds the views,
 * sets the action icons from n_status and calls loadGoodDetail. Its reply fills the header and
 * calls switchTab, which fills the single ListView with image rows, size rows or paged comments.
 * Comment paging shares pageNo, commentLevel, isfirst and isfinish between the scroll listener,
 * the delayed handler message, the click handlers and loadComments. Stock and shelf requests
 * update n_status and the icons on success, and onPause publishes n_status through pausedN_status.
 */
package com.zaltatia.payment.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.adapter.GoodCommentAdapter;
import com.zaltatia.payment.ui.adapter.GoodSizeAdapter;
import com.zaltatia.payment.ui.adapter.ImageDetailAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.AD_DataInfo;
import com.zaltatia.payment.ui.info.GoodComment;
import com.zaltatia.payment.ui.info.GoodCommentData;
import com.zaltatia.payment.ui.info.GoodCommentInfo;
import com.zaltatia.payment.ui.info.GoodDetailData;
import com.zaltatia.payment.ui.info.GoodDetailInfo;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.RcodeInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.c.a.a.f;
import com.zaltatia.payment.ui.util.LogUtil;
import com.leon.commons.util.HtmlImageGetter;
import com.leon.commons.util.HtmlTagHandler;
import com.leon.commons.widget.MyAdGallery;
import com.syh.pay.R;

import java.util.ArrayList;

public class GoodsDetailActivity extends BaseActivity2 implements View.OnClickListener {

	private LinearLayout detailDescLayout;

	private LinearLayout accessLayout;

	private TextView headTextTitle;

	private TextView rightTv;
	
	private TextView goodDescTv;

	private TextView currentPriceTv, marketPriceTv, postageTv, sale_count_tv,
			favCountTv, commissionTv;

	private TextView detailDescTv;

	private TextView standardTv;

	private TextView standardDownTv;

	private TextView accessTv;

	private TextView accessDownTv;

	private TextView highOpinionTv;

	private TextView middleOpinionTv;

	private TextView negativeOpinionTv;

	private ListView listView;

	private View headerView;

	private View detailHeaderTwo;

	private Context mContext;

	private GoodDetailData goodDetail;

	private DialogHelper loadDialog;

	private TextView imageDetailTv;
	private TextView imageDetailDownTv;

	/**
	 * Tab ids held in currentTab; ACCESS is the comments tab.
	 */
	private final int TAB_IMAGE_DETAIL = 0;
	private final int TAB_STANDARD = 1;
	private final int ACCESS = 2;

	/**
	 * Ids of the three comment filter buttons, held in opinionTab.
	 */
	private final int OPINION_HIGH = 3;
	private final int OPINION_MIDDLE = 4;
	private final int OPINION_NEGATIVE = 5;

	/**
	 * Values sent as the "level" parameter of the comment request.
	 */
	private final int LEVEL_GOOD = 1;
	private final int LEVEL_MIDDLE = 2;
	private final int LEVEL_BAD = 3;

	private String gid;

	/**
	 * Starts on the image tab, so the first successful detail load fills the list with image rows.
	 */
	private int currentTab = TAB_IMAGE_DETAIL;
	private int opinionTab = OPINION_HIGH;

	private int commentLevel = LEVEL_GOOD;

	/**
	 * Next comment page to request. A successful reply increments it, and a filter or tab change
	 * resets it to 1.
	 */
	private int pageNo = 1;

	private GoodCommentData commentData;
	private GoodCommentAdapter commentAdapter;
	/**
	 * Backing list shared with commentAdapter. A page-1 reply clears it and later pages append to
	 * it, so the adapter only needs notifyDataSetChanged.
	 */
	private ArrayList<GoodComment> commentList = new ArrayList<GoodComment>();

	private View footerView;

	/**
	 * True while another comment page may be requested. The scroll listener clears it before a
	 * load, and only a page-1 reply or a full 20-item page sets it again.
	 */
	private boolean isfinish = true;
	/**
	 * When true, the next comment reply also restyles the tab bar for the comments tab and writes
	 * the three review counts.
	 */
	private boolean isfirst = true;
	
	/**
	 * Chooses which shop screen the "进入店铺" button opens and which id it passes.
	 */
	private boolean isMarket = false;
	
	private TextView textInOut, textUpDown;

	private DialogHelper confirmDialog;

	/**
	 * n_status:商品状态[0未入库、1已上架、2已入库未上架]
	 */
	public String n_status;

	/**
	 * The n_status of the detail screen paused last, which ShopActivity copies back into the good it opened.
	 */
	public static String pausedN_status;

	private ImageView shelfIcon;
	private ImageView inOutIcon, upDownIcon;

	/**
	 * Defaults to "0" and usid defaults to -1 when the intent omits them.
	 */
	private String upid;
	
	private int usid;
	
	private ImageView img_top_default;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 显示内容视图
		setContentView(R.layout.goods_detail_activity);

		mContext = this;
		initview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saved on every pause, so it reflects any stock or shelf change made on this screen.
		pausedN_status = n_status;
	}

	private Handler handler;
	/**
	 * Runs on the thread that created the handler (the UI thread, in initview). This lets the
	 * delay thread's empty message start loadComments with whatever commentLevel is current when
	 * the message arrives.
	 */
	private Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			loadComments(commentLevel);
			return false;
		}
	};

	private MyAdGallery adGallery;

	private LinearLayout adLayout;

	private void initview() {

		// Created before the scroll listener is installed, because the listener's delay thread
		// posts to it.
		handler = new Handler(callback);

		// Reads extras straight from getExtras(). gid and n_status default to null, and a null
		// n_status is treated like "0" everywhere below.
		gid = getIntent().getExtras().getString("gid", null);
		n_status = getIntent().getExtras().getString("n_status", null);
		isMarket = getIntent().getExtras().getBoolean("isMarket", false);
		
		upid = getIntent().getExtras().getString("upid", "0");
		usid = getIntent().getExtras().getInt("usid", -1);

		findViewById(R.id.head_img_left).setOnClickListener(this);

		headTextTitle = (TextView) findViewById(R.id.head_text_title);
		headTextTitle.setText("商品详情");

		rightTv = (TextView) findViewById(R.id.right_tv);
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setText("进入店铺");
		rightTv.setOnClickListener(this);

		headerView = LayoutInflater.from(GoodsDetailActivity.this).inflate(
				R.layout.goods_detail_header, null);
		detailHeaderTwo = LayoutInflater.from(GoodsDetailActivity.this)
				.inflate(R.layout.good_detail_header_two, null);
		footerView = LayoutInflater.from(mContext).inflate(
				R.layout.xlistview_footer, null);

		goodDescTv = (TextView) headerView.findViewById(R.id.good_des_tv);

		currentPriceTv = (TextView) headerView.findViewById(R.id.current_price_tv);
		marketPriceTv = (TextView) headerView.findViewById(R.id.pre_price_tv);
		// ORs in the strike-through flag so the existing paint flags are kept.
		marketPriceTv.getPaint().setFlags(marketPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		postageTv = (TextView) headerView.findViewById(R.id.postage_tv);
		sale_count_tv = (TextView) headerView.findViewById(R.id.sale_count_tv);
		favCountTv = (TextView) headerView.findViewById(R.id.fav_count_tv);
		commissionTv = (TextView) headerView.findViewById(R.id.commission_tv);

		adLayout = (LinearLayout) headerView.findViewById(R.id.linear_ad);
		adGallery = (MyAdGallery) headerView.findViewById(R.id.gallery_ad);
		img_top_default = (ImageView) headerView.findViewById(R.id.img_top_default);

		imageDetailTv = (TextView) detailHeaderTwo
				.findViewById(R.id.image_detail_tv);
		imageDetailTv.setOnClickListener(this);
		imageDetailDownTv = (TextView) detailHeaderTwo
				.findViewById(R.id.image_detail_down_tv);
		detailDescLayout = (LinearLayout) detailHeaderTwo
				.findViewById(R.id.good_detail_desc_ll);
		detailDescTv = (TextView) detailHeaderTwo
				.findViewById(R.id.good_detail_desc_tv);

		standardTv = (TextView) detailHeaderTwo
				.findViewById(R.id.good_standard_tv);
		standardTv.setOnClickListener(this);
		standardDownTv = (TextView) detailHeaderTwo
				.findViewById(R.id.good_standard_down_tv);

		accessTv = (TextView) detailHeaderTwo.findViewById(R.id.good_access_tv);
		accessTv.setOnClickListener(this);
		accessDownTv = (TextView) detailHeaderTwo
				.findViewById(R.id.good_access_down_tv);
		accessLayout = (LinearLayout) detailHeaderTwo
				.findViewById(R.id.access_ll);

		highOpinionTv = (TextView) detailHeaderTwo
				.findViewById(R.id.high_opinion_tv);
		highOpinionTv.setOnClickListener(this);
		middleOpinionTv = (TextView) detailHeaderTwo
				.findViewById(R.id.middle_opinion_tv);
		middleOpinionTv.setOnClickListener(this);
		negativeOpinionTv = (TextView) detailHeaderTwo
				.findViewById(R.id.negative_opinion_tv);
		negativeOpinionTv.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listview_mlv);
		// Header order matters: index 0 is the price and gallery header and index 1 is the tab
		// bar. setSelection(1) therefore scrolls the tab bar to the top.
		listView.addHeaderView(headerView);
		listView.addHeaderView(detailHeaderTwo);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Loads only on the comments tab, when no load is pending and the last row
				// (headers and footers included) is visible. Example: firstVisibleItem 3 +
				// visibleItemCount 5 == totalItemCount 8 triggers a load. An empty list is
				// excluded.
				if (currentTab == ACCESS
						&& isfinish
						&& ((firstVisibleItem + visibleItemCount) == totalItemCount)
						&& totalItemCount != 0) {
					LogUtil.info("滚动执行");
					// Cleared here and set again only by a page 1 reply or a full later page, so
					// repeated scroll callbacks at the bottom start a single load.
					isfinish = false;

					// Page 1 gets no loading footer. For page 2 onward the footer stays visible
					// until the reply or failure removes it.
					if (pageNo != 1) {
						listView.addFooterView(footerView);
					}

					// Waits two seconds off the UI thread, then posts to handler so the request
					// itself starts on the UI thread.
					new Thread(new Runnable() {
						@Override
						public void run()
						// 此处实现延迟功能
						{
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
		
		shelfIcon = (ImageView) findViewById(R.id.goods_detail_img_xj);

		findViewById(R.id.goods_detail_img_wdsp).setOnClickListener(this);
		shelfIcon.setOnClickListener(this);
		
		inOutIcon = (ImageView) findViewById(R.id.img_in_out);
		upDownIcon = (ImageView) findViewById(R.id.img_up_down);
		
		textInOut = (TextView) findViewById(R.id.text_in_out);
		textUpDown = (TextView) findViewById(R.id.text_up_down);
		
		findViewById(R.id.linear_in_out).setOnClickListener(this);
		findViewById(R.id.linear_up_down).setOnClickListener(this);
		

		
		// Maps n_status to the action icons and labels. null or "0" (not in stock) offers stock-in
		// and shelf. "1" (on shelf) offers stock-out and off-shelf. "2" (in stock, off shelf)
		// offers stock-out and shelf. Any other value leaves the layout's defaults.
		if (n_status == null || n_status.equals("0")) {
			shelfIcon.setBackgroundResource(R.drawable.gysxq_icon_wrk);
			inOutIcon.setBackgroundResource(R.drawable.spxq_ruku);
			upDownIcon.setBackgroundResource(R.drawable.wdgl_icon_sj);
			textInOut.setText("入库");
			textUpDown.setText("上架");
		} else if (n_status.equals("1")) {
			shelfIcon.setBackgroundResource(R.drawable.gysxq_icon_xj);
			inOutIcon.setBackgroundResource(R.drawable.spxq_chuku);
			upDownIcon.setBackgroundResource(R.drawable.wdgl_icon_xj);
			textInOut.setText("出库");
			textUpDown.setText("下架");
		} else if (n_status.equals("2")) {
			shelfIcon.setBackgroundResource(R.drawable.gysxq_icon_sj);
			inOutIcon.setBackgroundResource(R.drawable.spxq_chuku);
			upDownIcon.setBackgroundResource(R.drawable.wdgl_icon_sj);
			textInOut.setText("出库");
			textUpDown.setText("上架");
		}

		// handleDetail dismisses this dialog only if it is showing.
		loadDialog = new DialogHelper(GoodsDetailActivity.this);

		// Called last so every view the reply writes to is already bound.
		loadGoodDetail();
	}

	/**
	 * Highlights the chosen tab and swaps the list's adapter and divider. toScroll is true only
	 * for user clicks, which bring the tab bar to the top. The image and size cases read
	 * goodDetail, so they depend on loadGoodDetail having succeeded. The comments case changes no
	 * views itself: it resets paging and lets the first reply restyle the tab bar through isfirst.
	 */
	private void switchTab(int tab, boolean toScroll) {
		switch (tab) {
		case TAB_IMAGE_DETAIL:
			imageDetailDownTv.setVisibility(View.VISIBLE);
			standardDownTv.setVisibility(View.GONE);
			accessDownTv.setVisibility(View.GONE);
			imageDetailTv.setTextColor(this.getResources().getColor(
					R.color.line_color));
			standardTv.setTextColor(this.getResources().getColor(
					R.color.line_normal_color));
			accessTv.setTextColor(this.getResources().getColor(
					R.color.line_normal_color));
			accessLayout.setVisibility(View.GONE);
			detailDescLayout.setVisibility(View.VISIBLE);
			listView.setDivider(null);
			listView.setDividerHeight(0);

			// One row per comma-separated URL; for example, "a.jpg,b.jpg" gives two rows.
			String[] imgs = goodDetail.getImg().split(",");

			listView.setAdapter(new ImageDetailAdapter(this, imgs, listView));

			if (toScroll) {
				listView.setSelection(1);
			}

			break;
		case TAB_STANDARD:
			imageDetailDownTv.setVisibility(View.GONE);
			standardDownTv.setVisibility(View.VISIBLE);
			accessDownTv.setVisibility(View.GONE);
			imageDetailTv.setTextColor(this.getResources().getColor(
					R.color.line_normal_color));
			standardTv.setTextColor(this.getResources().getColor(
					R.color.line_color));
			accessTv.setTextColor(this.getResources().getColor(
					R.color.line_normal_color));
			accessLayout.setVisibility(View.GONE);
			detailDescLayout.setVisibility(View.GONE);
			// Comment and size rows get a 1-pixel divider, while image rows get none.
			listView.setDivider(new ColorDrawable(getResources().getColor(
					R.color.divider_color)));
			listView.setDividerHeight(1);
			listView.setAdapter(new GoodSizeAdapter(this, goodDetail.getSize()));

			if (toScroll) {
				listView.setSelection(1);
			}

			break;
		case ACCESS:
			// Restarts the comments from page 1 at the good-review level, with the tab-bar restyle
			// enabled.
			isfirst = true;
			commentLevel = LEVEL_GOOD;
			pageNo = 1;

			loadComments(commentLevel);
			break;
		}

	}

	/**
	 * Posts gid, level and the current pageNo. The reply either replaces or appends comments and
	 * then advances pageNo, so pageNo must not change between the request and its reply.
	 */
	private void loadComments(final int level) {
		f params = new f();
		params.put("gid", gid);
		params.put("level", level + "");
		params.put("p", pageNo + "");

		new JsonHttpClient<GoodCommentInfo>(mContext, GoodCommentInfo.class)
				.postRequest(ApiUrls.goodsCommentUrl, params,
						new JsonHttpClient.JsonCallback() {

							@Override
							public void onSuccess(Object obj) {
								handleComments((GoodCommentInfo) obj);
							}

							protected void handleComments(GoodCommentInfo result) {
								// Result code 10000 marks success here and in the other requests.
								if (result.getResult().getCode() == 10000) {
									// success
									commentData = result.getData();

									if (isfirst) {
										imageDetailDownTv
												.setVisibility(View.GONE);
										standardDownTv
												.setVisibility(View.GONE);
										accessDownTv
												.setVisibility(View.VISIBLE);
										imageDetailTv
												.setTextColor(getResources()
														.getColor(
																R.color.line_normal_color));
										standardTv
												.setTextColor(getResources()
														.getColor(
																R.color.line_normal_color));
										accessTv.setTextColor(getResources()
												.getColor(R.color.line_color));
										detailDescLayout
												.setVisibility(View.GONE);
										listView.setDivider(new ColorDrawable(
												getResources().getColor(
														R.color.divider_color)));
										listView.setDividerHeight(1);
										accessLayout
												.setVisibility(View.VISIBLE);

										// Missing counts are shown as 0, for example "好评(0)".
										String good_count = commentData
												.getGood_count() != null ? commentData
												.getGood_count() : "0";
										String middle_count = commentData
												.getMiddle_count() != null ? commentData
												.getMiddle_count() : "0";
										String bad_count = commentData
												.getBad_count() != null ? commentData
												.getBad_count() : "0";

										highOpinionTv.setText("好评(" + good_count
												+ ")");
										middleOpinionTv.setText("中评("
												+ middle_count + ")");
										negativeOpinionTv.setText("差评("
												+ bad_count + ")");

									}

									ArrayList<GoodComment> list = commentData
											.getList();

									// Page 1 replaces the list with a new adapter. The footer is
									// added before setAdapter and removed right after so ListView
									// wraps the adapter for footers, which older Android versions
									// require before addFooterView can be called later for page 2
									// onward. setSelection(1) then keeps the tab bar at the top.
									if (pageNo == 1) {
										commentList.clear();
										if (list != null) {
											commentList.addAll(list);
										}
										isfinish = true;
										commentAdapter = new GoodCommentAdapter(
												mContext, commentList);
										listView.addFooterView(footerView);
										listView.setAdapter(commentAdapter);
										listView.removeFooterView(footerView);
										listView.setSelection(1);
									} else {
										// A later page re-enables scrolling loads only if it holds
										// exactly 20 comments. A shorter page, for example 7,
										// leaves isfinish false, so reaching the bottom again
										// requests nothing until a filter or tab change starts
										// over at page 1.
										if (null != list && list.size() == 20) {
											isfinish = true;
										}

										if (list != null) {
											commentList.addAll(list);
											commentAdapter
													.notifyDataSetChanged();
										}

									}

									// Removes the loading footer whether or not this page added
									// it.
									if (listView.getFooterViewsCount() > 0) {
										listView.removeFooterView(footerView);
									}

									// After the first reply pageNo is 2, so the next bottom scroll
									// shows the footer and asks for page 2.
									pageNo++;
								} else {
									// On an error code pageNo is not advanced; only the footer is
									// removed and the server message is shown.
									if (listView.getFooterViewsCount() > 0) {
										listView.removeFooterView(footerView);
									}
									Toast.makeText(mContext,
											result.getResult().getMsg(),
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(String msg) {
								Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
								if (listView.getFooterViewsCount() > 0) {
									listView.removeFooterView(footerView);
								}
							}

						});

	}

	/**
	 * Posts gid and, on success, fills the price header, the HTML description, the comment count
	 * and the image gallery. It then fills the list through switchTab.
	 */
	private void loadGoodDetail() {

		 f params = new f();
		 params.put("gid", gid);

		new JsonHttpClient<GoodDetailInfo>(mContext,
				GoodDetailInfo.class).postRequest(ApiUrls.goodsInfoUrl,
				params, new JsonHttpClient.JsonCallback() {

					@Override
					public void onSuccess(Object obj) {
						handleDetail((GoodDetailInfo) obj);
					}

					protected void handleDetail(GoodDetailInfo result) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}

						if (result.getResult().getCode() == 10000) {
							// success

							goodDetail = result.getData();

							goodDescTv.setText(goodDetail.getName());
							// Prices, postage and commission are shown with a yen sign, while sale
							// and favorite counts are shown as returned.
							currentPriceTv.setText("￥" + goodDetail.getPrice());
							marketPriceTv.setText("￥"
									+ goodDetail.getMarket_price());
							postageTv.setText("￥" + goodDetail.getPostage());
							sale_count_tv.setText(goodDetail.getSale_count());
							favCountTv.setText(goodDetail.getFav_count());
							commissionTv.setText("￥" + goodDetail.getCommission());
							
							// The description is HTML. The image getter is given detailDescTv so
							// inline images render in that view, and the tag handler takes tags
							// that Html does not handle itself.
							Spanned dessc = Html
									.fromHtml(
											goodDetail.getDesc(),
											new HtmlImageGetter(
													GoodsDetailActivity.this,
													detailDescTv),
											new HtmlTagHandler(
													GoodsDetailActivity.this));
							detailDescTv.setText(dessc);
							accessTv.setText("评价("
									+ goodDetail.getComment_count() + ")");

							DisplayMetrics displayMetrics = new DisplayMetrics();
							getWindowManager().getDefaultDisplay()
									.getMetrics(displayMetrics);
							
							// The gallery shows at most the first five images; for example, seven
							// URLs give five slides. Each slide is screen-wide and half the screen
							// height minus 20 pixels, so a 1920-pixel-high screen gives 940.
							String[] imgs = goodDetail.getImg().split(",");
							int count = imgs.length < 5 ? imgs.length : 5;

							ArrayList<AD_DataInfo> infolist = new ArrayList<AD_DataInfo>();

							for (int i = 0; i < count; i++) {
								AD_DataInfo data = new AD_DataInfo();
								LogUtil.info("image url:" + imgs[i]);
								data.setImage(imgs[i]);
								data.setWidth(displayMetrics.widthPixels);
								data.setHeight(displayMetrics.heightPixels / 2 - 20);
								infolist.add(data);
							}

							adGallery.start(mContext, infolist, 3000, adLayout,
									R.drawable.ad_gallery_on,
									R.drawable.ad_gallery_off);

							// Fills the list for the current tab without scrolling; on the first
							// load this is the image tab.
							switchTab(currentTab, false);
						} else {
							Toast.makeText(mContext,
									result.getResult().getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(String msg) {
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
						
						if (loadDialog != null) {
							loadDialog.dismiss();
						}
					}

				});
	}
	
	/**
	 * 市场商品入库
	 */
	private void stockIn() {
		// Shows a non-cancelable progress dialog and posts gid to the add-from-market endpoint. On
		// success the good becomes "2" (in stock, off shelf). The up/down icon and label are left
		// as they are because states "0" and "2" both offer the shelf action.
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("入库中...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		f params = new f();
		params.put("gid", gid);
		new JsonHttpClient<RcodeInfo>(mContext, RcodeInfo.class).postRequest(ApiUrls.goodsAddFromMarketUrl, params, new JsonHttpClient.JsonCallback() {
			
			@Override
			public void onSuccess(Object obj) {
				handleResult((RcodeInfo) obj);
			}
			
			private void handleResult(RcodeInfo result) {
				progressDialog.dismiss();
				if (result.getResult().getCode() == 10000) {
					shelfIcon.setBackgroundResource(R.drawable.gysxq_icon_sj);
					inOutIcon.setBackgroundResource(R.drawable.spxq_chuku);
					textInOut.setText("出库");
					n_status = "2";
					Toast.makeText(mContext, "商品入库成功", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(mContext, result.getResult().getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(String msg) {
				progressDialog.dismiss();
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		// Handles the tab, filter, stock, shelf, shop and back buttons, each by view id.
		int id = v.getId();
		Bundle bundle = null;
		switch (id) {

		case R.id.image_detail_tv:
			// Clicking the tab that is already selected does nothing. Leaving for the image or
			// size tab clears isfirst.
			if (currentTab != TAB_IMAGE_DETAIL) {
				isfirst = false;
				currentTab = TAB_IMAGE_DETAIL;
				switchTab(currentTab, true);
			}
			break;

		case R.id.good_standard_tv:
			if (currentTab != TAB_STANDARD) {
				isfirst = false;
				currentTab = TAB_STANDARD;
				switchTab(currentTab, true);
			}
			break;

		case R.id.good_access_tv:
			// switchTab starts loading page 1 of good reviews. The lines after it reset the filter
			// highlight to good reviews, so opinionTab matches the level being loaded.
			if (currentTab != ACCESS) {
				currentTab = ACCESS;
				switchTab(currentTab, true);

				opinionTab = OPINION_HIGH;
				highOpinionTv.setTextColor(getResources().getColor(
						R.color.black));
				middleOpinionTv.setTextColor(getResources().getColor(
						R.color.opinion_normal_color));
				negativeOpinionTv.setTextColor(getResources().getColor(
						R.color.opinion_normal_color));
				commentLevel = LEVEL_GOOD;
				isfirst = true;
				pageNo = 1;

			}
			break;

		case R.id.high_opinion_tv:
			// A filter click reloads page 1 for that level. isfirst is false, so the reply
			// replaces the comments without rewriting the tab bar or the counts.
			if (opinionTab != OPINION_HIGH) {
				opinionTab = OPINION_HIGH;

				highOpinionTv.setTextColor(getResources().getColor(
						R.color.black));
				middleOpinionTv.setTextColor(getResources().getColor(
						R.color.opinion_normal_color));
				negativeOpinionTv.setTextColor(getResources().getColor(
						R.color.opinion_normal_color));
				commentLevel = LEVEL_GOOD;
				pageNo = 1;

				isfirst = false;
				loadComments(commentLevel);
			}
			break;

		case R.id.middle_opinion_tv:
			if (opinionTab != OPINION_MIDDLE) {
				opinionTab = OPINION_MIDDLE;

				highOpinionTv.setTextColor(getResources().getColor(
						R.color.opinion_normal_color));
				middleOpinionTv.setTextColor(getResources().getColor(
						R.color.black));
				negativeOpinionTv.setTextColor(getResources().getColor(
						R.color.opinion_normal_color));
				commentLevel = LEVEL_MIDDLE;
				pageNo = 1;

				isfirst = false;
				loadComments(commentLevel);
			}
			break;

		case R.id.negative_opinion_tv:
			if (opinionTab != OPINION_NEGATIVE) {
				opinionTab = OPINION_NEGATIVE;

				highOpinionTv.setTextColor(getResources().getColor(
						R.color.opinion_normal_color));
				middleOpinionTv.setTextColor(getResources().getColor(
						R.color.opinion_normal_color));
				negativeOpinionTv.setTextColor(getResources().getColor(
						R.color.black));
				commentLevel = LEVEL_BAD;
				pageNo = 1;

				isfirst = false;
				loadComments(commentLevel);

			}
			break;

		case R.id.linear_in_out:
			onInOutClick();
			break;

		case R.id.linear_up_down:
			onUpDownClick();
			break;
		// 打开商品管理
		case R.id.goods_detail_img_wdsp:
			startIntent(GoodsDetailActivity.this, ManageGoodsActivity.class);
			break;
		// 上下架
		case R.id.goods_detail_img_xj:
			// The shelf icon in the bottom bar performs the same action as the up/down button.
			onUpDownClick();
			break;
		case R.id.right_tv:
			bundle = new Bundle();
			// Market goods open ShopActivity with usid; any other good opens SupplierShopActivity
			// with upid.
			if (isMarket) {
				bundle.putInt("usid", usid);
				LogUtil.info("usid:" + usid);
				Intent intent = new Intent(mContext, ShopActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}else {
				bundle.putString("upid", upid);
				Intent intent = new Intent(mContext, SupplierShopActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.head_img_left:
			// Returns RESULT_OK to the caller before closing.
			setResult(RESULT_OK);
			finish();
            break;
		}
	}

	/**
	 * null or "0" stocks the good in directly. Any other status, "1" or "2", asks for confirmation
	 * and then stocks it out.
	 */
	private void onInOutClick() {
		if (n_status == null || n_status.equals("0")) {
			//从市场入库
			stockIn();
		} else{
			confirmStockOut();
		}
	}

	/**
	 * null, "0" and "2" all put the good on the shelf directly. Any other status, for example "1",
	 * asks for confirmation before taking it off the shelf.
	 */
	private void onUpDownClick() {
		if (n_status == null || n_status.equals("0")) {
			// 上架
			setShelfStatus("1");
		} else {
			if (n_status.equals("2")) {
				setShelfStatus("1");
			} else{
				confirmOffShelf();
			}
		}
	}
	
	public void confirmStockOut() {
		// The confirm button dismisses the dialog before starting the stock-out; cancel only
		// dismisses it.
		confirmDialog = new DialogHelper(mContext, "警告", 2,
				new DialogHelper.OnDialogClickListener() {

					@Override
					public void confirm() {
						confirmDialog.dismiss();
						doStockOut();
					}

					@Override
					public void cancle() {
						confirmDialog.dismiss();
					}
				});
		// The question text is added as the dialog's body view.
		TextView textView = new TextView(this);
		textView.setText("您确定要出库该商品吗？");
		confirmDialog.addTextView(textView);
	}

	public void confirmOffShelf() {
		// Confirming sends status "0", which takes the good off the shelf but keeps it in stock.
		confirmDialog = new DialogHelper(mContext, "警告", 2,
				new DialogHelper.OnDialogClickListener() {

					@Override
					public void confirm() {
						confirmDialog.dismiss();
						setShelfStatus("0");
					}

					@Override
					public void cancle() {
						confirmDialog.dismiss();
					}
				});
		TextView textView = new TextView(this);
		textView.setText("您确定要下架该商品吗？");
		confirmDialog.addTextView(textView);
	}

	public void doStockOut() {
		// Sends gid through RemoteClient to the delete endpoint. On success every action is reset
		// to the not-in-stock layout and n_status becomes "0", so the next in/out click stocks it
		// in again.
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("出库中...");
		progressDialog.setCancelable(false);
		progressDialog.show();

		GoodListInfo goodsListinfo = new GoodListInfo();
		goodsListinfo.setId(gid);

		RequestParam param = new RequestParam(ApiUrls.goodsDeleteUrl,
				goodsListinfo, GoodsDetailActivity.this, 31);

		RemoteClient.getInstance().request(param,
				new RemoteClient.ResultCallback2() {

					@Override
					public void onSuccess(Object data) {
						progressDialog.dismiss();

						shelfIcon.setBackgroundResource(R.drawable.gysxq_icon_wrk);
						inOutIcon.setBackgroundResource(R.drawable.spxq_ruku);
						upDownIcon.setBackgroundResource(R.drawable.wdgl_icon_sj);
						textUpDown.setText("上架");
						textInOut.setText("入库");
						n_status = "0";

						Toast.makeText(mContext, "该商品以出库", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onFailure(String msg) {
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
								.show();
						progressDialog.dismiss();
					}

				});
	}

	private void setShelfStatus(final String status) {
		// status "0" takes the good off the shelf and any other value puts it on. The progress
		// text is chosen the same way.
		final ProgressDialog progressDialog = new ProgressDialog(this);
		if (status.equals("0")) {
			progressDialog.setMessage("下架中...");
		} else {
			progressDialog.setMessage("上架中...");
		}
		progressDialog.setCancelable(false);
		progressDialog.show();

		GoodListInfo goodsListinfo = new GoodListInfo();
		goodsListinfo.setStatus(status);
		goodsListinfo.setId(gid);

		RequestParam param = new RequestParam(ApiUrls.goodsUpDownUrl,
				goodsListinfo, GoodsDetailActivity.this, 70);
		RemoteClient.getInstance().request(param,
				new RemoteClient.ResultCallback2() {

					@Override
					public void onSuccess(Object obj) {
						progressDialog.dismiss();

						String msg = null;
						// Off-shelf leaves the good in stock, so n_status becomes "2" rather than
						// "0", and the in/out button still offers stock-out.
						if (status.equals("0")) {
							msg = "下架成功";

							n_status = "2";
							shelfIcon
									.setBackgroundResource(R.drawable.gysxq_icon_sj);

							inOutIcon.setBackgroundResource(R.drawable.spxq_chuku);
							upDownIcon
									.setBackgroundResource(R.drawable.wdgl_icon_sj);
							textInOut.setText("出库");
							textUpDown.setText("上架");

						} else {
							// On-shelf gives n_status "1", and the up/down button switches to the
							// off-shelf action.
							msg = "上架成功";

							shelfIcon
									.setBackgroundResource(R.drawable.gysxq_icon_xj);
							n_status = "1";

							inOutIcon.setBackgroundResource(R.drawable.spxq_chuku);
							upDownIcon
									.setBackgroundResource(R.drawable.wdgl_icon_xj);
							textInOut.setText("出库");
							textUpDown.setText("下架");
						}

						BaseActivity2.ShowToast(GoodsDetailActivity.this, msg);
					}

					@Override
					public void onFailure(String msg) {

						BaseActivity2.ShowToast(GoodsDetailActivity.this, msg);
						progressDialog.dismiss();
					}

				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// System.gc() only asks the runtime for a collection; it forces nothing.
		System.gc();
	}

}
