/*
 * Shows a supplier's shop page: a grid of goods under a header with a banner, logo, name,
 * description and up to four tabs, plus a bottom dialog for choosing a purchase quantity. initview
 * reads the intent extras, wires the views and starts one of two POST loads keyed by upid. Each
 * load's success callback fills the header, appends the page of goods to data and refreshes the
 * adapter. More pages are requested from the scroll listener through a one-second background delay
 * and the handler, which runs loadSupplyGoods. showPurchaseDialog binds the dialog views and the
 * shared purchaseNumber, which the option clicks and onActivityResult then update.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.adapter.ShopDirectSupplyGoodsAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.entity.ProviderGoodsData;
import com.zaltatia.payment.ui.entity.ShopDirectSupplyTab;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.ProviderGoodsInfo;
import com.zaltatia.payment.ui.info.RcodeInfo;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.zaltatia.payment.ui.util.JsonHttpClient.JsonCallback;
import com.c.a.a.f;
import com.leon.commons.imgutil.ImageDisplayHelper;
import com.leon.commons.util.DisplayUtil;
import com.leon.commons.util.StringUtil;
import com.leon.commons.util.UrlUtil;
import com.leon.commons.widget.GridViewWithHeaderAndFooter;
import com.syh.pay.R;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShopDirectSupplyActivity extends BaseActivity2 implements
		OnClickListener {

	private Context mContext;

	private GridViewWithHeaderAndFooter goodsGrid;
	private TextView head_text_title, right_tv;
	private LinearLayout not_goods_ll;

	/**
	 * Goods gathered across pages. Each load appends to it with addAll and then calls
	 * notifyDataSetChanged on the adapter built from this list. Its size decides whether the empty
	 * placeholder is shown.
	 */
	private ArrayList<GoodListInfo> data = new ArrayList<GoodListInfo>();
	private ArrayList<ShopDirectSupplyTab> shopTabs = new ArrayList<ShopDirectSupplyTab>();

	/**
	 * Page number sent as "p". It starts at 1, and only bindGoods advances it, after every
	 * response it parses.
	 */
	private int page = 1;
	private ShopDirectSupplyGoodsAdapter goodsAdapter;
	private DialogHelper loadDialog;
	/**
	 * Set true only when a page returns exactly 20 goods. The scroll listener clears it before
	 * asking for the next page, so one end-of-list event starts at most one load.
	 */
	private boolean hasMoreData = false;

	private View headerView, footerView;
	private ImageView backgroundImage, shopIcon, phoneIcon, collectIcon;
	private TextView shopNameText, shopDescText;
	private ImageView tab1Image, tab2Image, tab3Image, tab4Image;
	private TextView tab1Text, tab2Text, tab3Text, tab4Text;
	private LinearLayout floatingLayout, tab1Layout, tab2Layout, tab3Layout,
			tab4Layout;

	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static Activity activity;

	/**
	 * Phone number from the loaded shop data, dialled by the phone icon. It stays null until a
	 * load succeeds with data.
	 */
	private String mobile;
	/**
	 * Value of the "resource" extra. 3 loads through loadSupplyShop; any other value loads through
	 * loadSupplyGoods and also shows the company-profile button. It is also handed to the adapter
	 * and to the goods detail screen.
	 */
	private int flag;
	/**
	 * Provider id from the "upid" extra, sent with every load and with the favourite request.
	 */
	private String upid;
	/**
	 * Page address opened by the company-profile button. It is seeded from the "wap" extra and
	 * replaced by the loaded shop data.
	 */
	private String wap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_direct_supply_activity);
		mContext = this;
		activity = this;
		// Must run after setContentView, because it looks up views in this layout.
		initview();

	}

	private void initview() {
		Bundle bundle = this.getIntent().getExtras();
		// With no extras at all, flag stays 0 rather than the default 3, so the goods endpoint is
		// used, and upid and wap stay null.
		if (bundle != null) {
			flag = bundle.getInt("resource",3);
			upid = bundle.getString("upid","");
			wap = bundle.getString("wap", "");
		}
		findViewById(R.id.head_img_left).setOnClickListener(this);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setText("企业简介");
		right_tv.setOnClickListener(this);

		headerView = LayoutInflater.from(mContext).inflate(
				R.layout.shop_activity_header, null);
		footerView = LayoutInflater.from(mContext).inflate(
				R.layout.xlistview_footer, null);
		not_goods_ll = (LinearLayout)findViewById(R.id.not_goods_ll);
		floatingLayout = (LinearLayout) findViewById(R.id.floating_ll);
		floatingLayout.setOnClickListener(this);

		backgroundImage = (ImageView) headerView
				.findViewById(R.id.background_iv);
		shopIcon = (ImageView) headerView.findViewById(R.id.imgv_shop_icon);
		ViewGroup.LayoutParams params = shopIcon.getLayoutParams();
		// The logo becomes a square one fifth of the screen width, e.g. 216 px on a 1080 px wide
		// screen. bindShop requests the logo bitmap at that same size.
		params.width = (int) (DisplayUtil.getScreenWidth(this) * 0.2);
		params.height = (int) (DisplayUtil.getScreenWidth(this) * 0.2);
		shopIcon.setLayoutParams(params);
		shopNameText = (TextView) headerView.findViewById(R.id.shop_name_tv);

		phoneIcon = (ImageView) headerView.findViewById(R.id.phone_icon_iv);
		phoneIcon.setOnClickListener(this);
		collectIcon = (ImageView) headerView.findViewById(R.id.imgv_collect);
		collectIcon.setOnClickListener(this);
		shopDescText = (TextView) headerView.findViewById(R.id.tv_shop_desc);

		tab1Layout = (LinearLayout) headerView.findViewById(R.id.ll_tab1);
		tab1Image = (ImageView) headerView
				.findViewById(R.id.img_shop_direct_supply_tab1);
		tab1Text = (TextView) headerView
				.findViewById(R.id.tv_shop_direct_supply_tab1);

		tab2Layout = (LinearLayout) headerView.findViewById(R.id.ll_tab2);
		tab2Image = (ImageView) headerView
				.findViewById(R.id.img_shop_direct_supply_tab2);
		tab2Text = (TextView) headerView
				.findViewById(R.id.tv_shop_direct_supply_tab2);

		tab3Layout = (LinearLayout) headerView.findViewById(R.id.ll_tab3);
		tab3Image = (ImageView) headerView
				.findViewById(R.id.img_shop_direct_supply_tab3);
		tab3Text = (TextView) headerView
				.findViewById(R.id.tv_shop_direct_supply_tab3);

		tab4Layout = (LinearLayout) headerView.findViewById(R.id.ll_tab4);
		tab4Image = (ImageView) headerView
				.findViewById(R.id.img_shop_direct_supply_tab4);
		tab4Text = (TextView) headerView
				.findViewById(R.id.tv_shop_direct_supply_tab4);

		goodsGrid = (GridViewWithHeaderAndFooter) findViewById(R.id.direct_supply_list_gv);
		goodsGrid.addHeaderView(headerView);
		goodsAdapter = new ShopDirectSupplyGoodsAdapter(flag,this, data);
		// The footer is attached around setAdapter and detached right after, so the grid starts
		// without the loading row. The scroll listener adds it while the next page loads, and the
		// load callbacks remove it.
		goodsGrid.addFooterView(footerView);
		goodsGrid.setAdapter(goodsAdapter);
		goodsGrid.removeFooterView(footerView);
		goodsGrid.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires when the last item is visible. totalItemCount > 0 skips an empty grid, and
				// hasMoreData gates the load.
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& hasMoreData && totalItemCount > 0) {
					// Cleared before the request, so further scroll events at the bottom do
					// nothing until a full page sets it again.
					hasMoreData = false;
					goodsGrid.addFooterView(footerView);
					// The one-second wait runs on its own thread so the UI thread is not blocked.
					// The empty message then goes to handler, whose callback calls
					// loadSupplyGoods. That endpoint is used whichever flag chose the first load.
					new Thread(new Runnable() {

						@Override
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
		goodsGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header. The code maps grid position p to data index p - 2,
				// e.g. tapping position 5 opens data.get(3) and sends 3 as "position".
				if (position > 0) {
					Intent intent = new Intent(mContext,
							ShopDirectSupplyGoodswebviewActivity.class);
					Bundle bundle = new Bundle();
					Log.e("data.size()", data.size()+"+"+position);
					// The detail screen receives the good itself, its wap_new page, its status,
					// flag, the fixed type 2 and the data index.
					bundle.putSerializable("goodobject", (Serializable)data.get(position-2));
					bundle.putString("url",data.get(position-2).getWap_new());
					bundle.putString("title","商品详情");
					bundle.putString("n_status", data.get(position-2).getN_status());
					bundle.putInt("resource", flag);
					bundle.putBoolean("comefromshop", true);
					bundle.putInt("type", 2);
					bundle.putInt("position", position-2);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		if (flag == 3) {
			loadSupplyShop();
		} else {
			loadSupplyGoods();
			right_tv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only the quantity picked in PurchaseNumberActivity, which the dialog's custom
		// option starts with request code 0. The views touched here exist only once
		// showPurchaseDialog has run.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				Bundle bundle = data.getExtras();
				// A result without a "number" extra falls back to 50.
				purchaseNumber = bundle.getInt("number", 50);
				number500Text.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				number700Text.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				number1000Text.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				userDefinedText
						.setBackgroundResource(R.drawable.wszg_icon_sl_on);
				number500Text.setTextColor(getResources().getColor(
						R.color.no_purchase_color));
				number700Text.setTextColor(getResources().getColor(
						R.color.no_purchase_color));
				number1000Text.setTextColor(getResources().getColor(
						R.color.no_purchase_color));
				userDefinedText.setTextColor(getResources().getColor(
						R.color.purchase_color));
				// The unit price is read back from the dialog text, already formatted with "#.##".
				// For example, "12.5" with a chosen 80 shows a total of 1000.
				Float price = Float
						.parseFloat(purchasePriceText.getText().toString());
				userDefinedText.setText("" + purchaseNumber);
				DecimalFormat decimalFormat = new DecimalFormat("#.##");
				totalPriceText.setText("" + decimalFormat.format(price * purchaseNumber));
			}
		}
	}

	/**
	 * 直供店铺或驿站店铺数据加载
	 */
	private void loadSupplyShop() {
		// Creates the shared loading dialog on first use. This method does not show it, but its
		// callbacks dismiss it if collectShop left it showing.
		if (loadDialog == null) {
			loadDialog = new DialogHelper(mContext);
		}
		f params = new f();
		params.put("p", page + "");
		params.put("upid", upid);
		new JsonHttpClient<ProviderGoodsInfo>(mContext,
				ProviderGoodsInfo.class).postRequest(ApiUrls.goodsProviderUrl,
				params, new JsonCallback() {

					@Override
					public void onSuccess(Object obj) {
						bindShop((ProviderGoodsInfo) obj);
					}

					@Override
					public void onFailure(String msg) {
						// A failed request hides the dialog and the loading footer, shows the
						// placeholder only if no goods were loaded before, and toasts the client's
						// message.
						if (loadDialog != null && loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						if (goodsGrid.getFooterViewCount() > 0) {
							goodsGrid.removeFooterView(footerView);
						}
						if (data.size() == 0) {
							not_goods_ll.setVisibility(View.VISIBLE);
						}
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
								.show();
					}

					public void bindShop(ProviderGoodsInfo info) {
						// loadDialog is non-null here because it was created at the start of
						// loadSupplyShop.
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						if (goodsGrid.getFooterViewCount() > 0) {
							goodsGrid.removeFooterView(footerView);
						}
						// This path does not check the result code; it fills the header whenever
						// data is present.
						ProviderGoodsData date = info.getData();
						if(date != null){
							wap = date.getWap();
							head_text_title.setText(date.getName());
							shopNameText.setText(date.getName());
							mobile = date.getTel();
							// The banner is requested at screen width by 120. The logo is
							// requested at the one-fifth-width square set in initview.
							ImageLoader.getInstance().load(UrlUtil.normalizeUrl(date.getShop_big_logo()), DisplayUtil.getScreenWidth(mContext), 120, backgroundImage, 2);
							ImageLoader.getInstance().load(UrlUtil.normalizeUrl(date.getShop_logo()),(int) (DisplayUtil.getScreenWidth(mContext) * 0.2),(int) (DisplayUtil.getScreenWidth(mContext) * 0.2),shopIcon,2);
							ArrayList<GoodListInfo> datainfo = date.getList();
							shopTabs = date.getShop_tab();
							if (date.getShop_phrase() != null) {
								// Html.fromHtml parses markup in the description, and toString
								// keeps only the plain text, dropping the styling that bindGoods
								// keeps.
								Spanned spanned = Html.fromHtml(date.getShop_phrase());
								shopDescText.setText(spanned.toString());
							}
							if (shopTabs != null && shopTabs.size() > 0) {
								showShopTabs();
							}
							if (datainfo != null) {
								// A page of exactly 20 goods is taken to mean more may follow. For
								// example, 20 goods enable the next load, while 19 or 0 leave
								// hasMoreData false.
								if (datainfo.size() == 20) {// 假设每页加载20个item
									hasMoreData = true;
								}
								data.addAll(datainfo);
								goodsAdapter.notifyDataSetChanged();
							}
								// The placeholder appears only when nothing has been loaded across
								// all pages so far.
								if(data.size() == 0){
							not_goods_ll.setVisibility(View.VISIBLE);
						}
						}

					}

				});
	}

	/**
	 * 直供商品加载
	 */
	private void loadSupplyGoods() {
		// Same lazy dialog setup as loadSupplyShop. This method is also the one the scroll handler
		// repeats for later pages.
		if (loadDialog == null) {
			loadDialog = new DialogHelper(mContext);
		}
		f params = new f();
		params.put("p", page + "");
		params.put("upid", upid);
		new JsonHttpClient<ProviderGoodsInfo>(mContext,
				ProviderGoodsInfo.class).postRequest(
				ApiUrls.goodsProviderDirectUrl, params,
				new JsonCallback() {

					@Override
					public void onSuccess(Object obj) {
						bindGoods((ProviderGoodsInfo) obj);
					}

					@Override
					public void onFailure(String msg) {
						if (loadDialog != null && loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						if (goodsGrid.getFooterViewCount() > 0) {
							goodsGrid.removeFooterView(footerView);
						}
						if (data.size() == 0) {
							not_goods_ll.setVisibility(View.VISIBLE);
						}
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
								.show();
					}

					public void bindGoods(ProviderGoodsInfo info) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						if (goodsGrid.getFooterViewCount() > 0) {
							goodsGrid.removeFooterView(footerView);
						}
						// Only result code 10000 fills the screen. Any other code toasts the
						// server's message and leaves data unchanged.
						if (info.getResult().getCode() == 10000) {
							if(info.getData() != null){
								ProviderGoodsData date = info.getData();
								wap = date.getWap();
								head_text_title.setText(date.getName());
								shopNameText.setText(date.getName());
								mobile = date.getTel();
								// Images here go through ImageDisplayHelper in plain mode with no
								// requested size, unlike the ImageLoader calls in bindShop.
								ImageDisplayHelper.displayImage(
										UrlUtil.normalizeUrl(date
												.getShop_big_logo()),
										backgroundImage,
										ImageDisplayHelper.MODE_PLAIN);
								ImageDisplayHelper.displayImage(
										UrlUtil.normalizeUrl(date.getShop_logo()),
										shopIcon, ImageDisplayHelper.MODE_PLAIN);
								ArrayList<GoodListInfo> datainfo = info.getData()
										.getList();
								shopTabs = info.getData().getShop_tab();
								if (info.getData().getShop_phrase() != null) {
									Spanned spanned = Html.fromHtml(info.getData()
											.getShop_phrase());
									// The Spanned is set directly, so styling from the markup
									// stays in the description.
									shopDescText.setText(spanned);
								}
								if (shopTabs != null && shopTabs.size() > 0) {
									showShopTabs();
								}
								if (datainfo != null) {
									if (datainfo.size() == 20) {// 假设每页加载20个item
										hasMoreData = true;
									}
									data.addAll(datainfo);
									goodsAdapter.notifyDataSetChanged();
								}
								if(data.size() == 0){
									not_goods_ll.setVisibility(View.VISIBLE);
								}
							}

						}else{
							Toast.makeText(mContext, info.getResult().getMsg(), Toast.LENGTH_SHORT)
									.show();
						}
						// page advances after every parsed response, including one with an error
						// code, so the next scroll load asks for the following page. A failed
						// request does not advance it.
						page++;
					}

				});
	}

	/**
	 * Fills the header tabs in order from shopTabs, each nested check revealing the next slot. For
	 * example, three tabs show slots one to three, and entries after the fourth are ignored.
	 */
	private void showShopTabs() {
		if (shopTabs.size() > 0) {
			tab1Layout.setVisibility(View.VISIBLE);
			tab1Text.setText(shopTabs.get(0).getName());
			ImageDisplayHelper.displayImage(UrlUtil.normalizeUrl(shopTabs
					.get(0).getImg()),tab1Image,ImageDisplayHelper.MODE_PLAIN);
			if (shopTabs.size() > 1) {
				tab2Layout.setVisibility(View.VISIBLE);
				tab2Text.setText(shopTabs.get(1).getName());
				ImageDisplayHelper.displayImage(UrlUtil.normalizeUrl(shopTabs
						.get(1).getImg()),tab2Image,ImageDisplayHelper.MODE_PLAIN);
				if (shopTabs.size() > 2) {
					tab3Layout.setVisibility(View.VISIBLE);
					tab3Text.setText(shopTabs.get(2).getName());
					ImageDisplayHelper.displayImage(
							UrlUtil.normalizeUrl(shopTabs.get(2).getImg()),tab3Image,ImageDisplayHelper.MODE_PLAIN);
					if (shopTabs.size() > 3) {
						tab4Layout.setVisibility(View.VISIBLE);
						tab4Text.setText(shopTabs.get(3).getName());
						ImageDisplayHelper.displayImage(
								UrlUtil.normalizeUrl(shopTabs.get(3)
										.getImg()),tab4Image,ImageDisplayHelper.MODE_PLAIN);
					}
				}
			}
		}
	}

	/**
	 * Views of the purchase dialog, rebound on every showPurchaseDialog call and read later by
	 * onActivityResult.
	 */
	private TextView totalPriceText, purchasePriceText, number500Text,
			number700Text, number1000Text, userDefinedText;
	private Dialog purchaseDialog;
	private final int initCount = 0;

	// loads the next page of goods after the grid is scrolled to the end
	private Handler.Callback callback = new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			loadSupplyGoods();
			// Returning false lets Handler fall through to its own handleMessage, which does
			// nothing for a plain Handler.
			return false;
		}
	};

	/**
	 * Declared after callback, so this field initializer sees a non-null callback. Built while the
	 * activity is constructed on the main thread, it uses the main looper, so messages sent from
	 * the delay thread are handled there.
	 */
	private Handler handler = new Handler(callback);
	/**
	 * Quantity selected in the purchase dialog. showPurchaseDialog resets it to the first option,
	 * the option clicks and onActivityResult change it, and the stock button passes it on.
	 */
	private int purchaseNumber = 500;
	/**
	 * The three quantities offered by the dialog's option labels, in label order, rebuilt for each
	 * good.
	 */
	private ArrayList<Integer> purchaseOptions = new ArrayList<Integer>();

	/**
	 * Builds and shows a bottom dialog for buying goodInfo. It fills three quantity options, the
	 * unit price, the discount label and the total, and wires the option, custom-quantity and
	 * stock buttons. Each call creates a new Dialog and rebinds the shared view fields.
	 */
	public void showPurchaseDialog(final GoodListInfo goodInfo) {

		purchaseDialog = new Dialog(mContext, R.style.MyDialgoStyle);
		Window window = purchaseDialog.getWindow();
		View windowView = LayoutInflater.from(mContext).inflate(
				R.layout.purchase_goods, null);
		ImageView goodsPhotoImage = (ImageView) windowView
				.findViewById(R.id.goods_photo_iv);
		TextView goodsNameText = (TextView) windowView
				.findViewById(R.id.goods_name_tv);
		TextView priceText = (TextView) windowView
				.findViewById(R.id.price_tv);
		TextView marketPriceText = (TextView) windowView
				.findViewById(R.id.market_price_tv);
		number500Text = (TextView) windowView
				.findViewById(R.id.number_500_tv);
		number700Text = (TextView) windowView
				.findViewById(R.id.number_700_tv);
		number1000Text = (TextView) windowView
				.findViewById(R.id.number_1000_tv);
		userDefinedText = (TextView) windowView
				.findViewById(R.id.user_defined_tv);
		totalPriceText = (TextView) windowView.findViewById(R.id.total_tv);
		purchasePriceText = (TextView) windowView
				.findViewById(R.id.purchase_price_tv);
		TextView snapText = (TextView) windowView.findViewById(R.id.snap_tv);
		TextView immediateStockText = (TextView) windowView
				.findViewById(R.id.immediate_stock_tv);

		purchaseOptions.clear();
		String optional = goodInfo.getPf_num_optional();
		// When StringUtil reports pf_num_optional empty, the options fall back to 500, 700 and
		// 1000.
		if (StringUtil.getInstance().isEmpty(optional)) {
			purchaseOptions.add(500);
			purchaseOptions.add(700);
			purchaseOptions.add(1000);
		} else {
			// Parts are parsed with Integer.parseInt, so a non-numeric or space-padded part throws
			// NumberFormatException.
			String[] numbers = optional.split(",");
			int option1, option2, option3;
			switch (numbers.length) {
			// split drops trailing empty strings, so an input made only of commas, such as ",",
			// yields no parts and gets the defaults.
			case 0:
				purchaseOptions.add(500);
				purchaseOptions.add(700);
				purchaseOptions.add(1000);
				break;
			// One value v gives v, v + 200 and v + 500, e.g. "300" becomes 300, 500, 800.
			case 1:
				option1 = Integer.parseInt(numbers[0]);
				purchaseOptions.add(option1);
				purchaseOptions.add(option1 + 200);
				purchaseOptions.add(option1 + 500);
				break;
			// Two values keep both and add the larger plus 200, e.g. "300,600" becomes 300, 600,
			// 800.
			case 2:
				option1 = Integer.parseInt(numbers[0]);
				option2 = Integer.parseInt(numbers[1]);
				option3 = Math.max(option1, option2);
				purchaseOptions.add(option1);
				purchaseOptions.add(option2);
				purchaseOptions.add(option3 + 200);
				break;
			// Three or more values use the first three as given, e.g. "100,200,300,400" becomes
			// 100, 200, 300.
			default:
				for (int i = 0; i < 3; i++) {
					purchaseOptions.add(Integer.parseInt(numbers[i]));
				}
				break;
			}
		}
		// The first option is the starting quantity. The labels keep their 500/700/1000 ids but
		// show whatever the options are.
		purchaseNumber = purchaseOptions.get(0);
		number500Text.setText("" + String.valueOf(purchaseOptions.get(0)));
		number700Text.setText("" + String.valueOf(purchaseOptions.get(1)));
		number1000Text.setText("" + String.valueOf(purchaseOptions.get(2)));

		ImageLoader.getInstance().load(UrlUtil.normalizeUrl(goodInfo.getThumb()), 70, 70, goodsPhotoImage,2);
		goodsNameText.setText(goodInfo.getName());
		priceText.setText(goodInfo.getPrice());
		marketPriceText.setText("市场价: ￥" + goodInfo.getMarket_price());
		// OR-ing in the strike-through flag crosses out the market price while keeping the paint's
		// other flags.
		marketPriceText.getPaint().setFlags(marketPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// sale_price must parse as a float. It is the unit price behind every total this dialog
		// shows.
		final float salePrice = Float.parseFloat(goodInfo.getSale_price());
		final DecimalFormat priceFormat = new DecimalFormat("#.##");
		purchasePriceText.setText(priceFormat.format(salePrice));

		String gapRange = goodInfo.getSale_rate();
		if (StringUtil.getInstance().isEmpty(gapRange)) {
			snapText.setText("无货");
		} else {
			// The rate is shown times ten, e.g. "0.85" shows "进货 8.5 折". An empty or zero rate
			// shows 无货.
			float sale_rate = Float.parseFloat(gapRange);
			if (sale_rate == 0) {
				snapText.setText("无货");
			} else {
				DecimalFormat snapFormat = new DecimalFormat("#.##");
				snapText.setText("进货 " + snapFormat.format(sale_rate * 10)
						+ " 折");
			}
		}
		// Starting total for the first option, e.g. unit price 2.5 and first option 300 show 750.
		totalPriceText.setText("" + priceFormat.format(purchaseNumber * salePrice));

		number500Text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each option click sets the quantity from its slot, recomputes the total, moves
				// the on background and colour to the tapped label, and resets the custom label's
				// text.
				purchaseNumber = purchaseOptions.get(0);
				totalPriceText.setText("" + priceFormat.format(salePrice
						* purchaseNumber));
				number500Text
						.setBackgroundResource(R.drawable.wszg_icon_sl_on);
				number700Text
						.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				number1000Text
						.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				userDefinedText
						.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				number500Text.setTextColor(getResources().getColor(
						R.color.purchase_color));
				number700Text.setTextColor(getResources().getColor(
						R.color.no_purchase_color));
				number1000Text.setTextColor(getResources().getColor(
						R.color.no_purchase_color));
				userDefinedText.setTextColor(getResources().getColor(
						R.color.no_purchase_color));
				userDefinedText.setText("自定义");
			}
		});
		number700Text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				purchaseNumber = purchaseOptions.get(1);
				totalPriceText.setText("" + priceFormat.format(salePrice
						* purchaseNumber));
				number500Text
						.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				number700Text.setBackgroundResource(R.drawable.wszg_icon_sl_on);
				number1000Text
						.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				userDefinedText
						.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				number500Text.setTextColor(getResources().getColor(
						R.color.no_purchase_color));
				number700Text.setTextColor(getResources().getColor(
						R.color.purchase_color));
				number1000Text.setTextColor(getResources().getColor(
						R.color.no_purchase_color));
				userDefinedText.setTextColor(getResources().getColor(
						R.color.no_purchase_color));
				userDefinedText.setText("自定义");
			}
		});
		number1000Text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				purchaseNumber = purchaseOptions.get(2);
				totalPriceText.setText("" + priceFormat.format(salePrice
						* purchaseNumber));
				number500Text
						.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				number700Text
						.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				number1000Text
						.setBackgroundResource(R.drawable.wszg_icon_sl_on);
				userDefinedText
						.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				number500Text.setTextColor(getResources().getColor(
						R.color.no_purchase_color));
				number700Text.setTextColor(getResources().getColor(
						R.color.no_purchase_color));
				number1000Text.setTextColor(getResources().getColor(
						R.color.purchase_color));
				userDefinedText.setTextColor(getResources().getColor(
						R.color.no_purchase_color));
				userDefinedText.setText("自定义");
			}
		});
		userDefinedText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens PurchaseNumberActivity with the good's pf_num, or "50" when that is empty.
				// The answer comes back through onActivityResult with request code 0.
				Intent goNumberIntent = new Intent(mContext,
						PurchaseNumberActivity.class);
				Bundle bundle = new Bundle();
				String pfNum = goodInfo.getPf_num();
				if (StringUtil.getInstance().isEmpty(pfNum)) {
					bundle.putString("pf_num", "50");
				} else {
					bundle.putString("pf_num", pfNum);
				}
				goNumberIntent.putExtras(bundle);
				startActivityForResult(goNumberIntent, 0);
			}
		});

		immediateStockText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes first, whether or not the level check below passes.
				if (purchaseDialog.isShowing()) {
					purchaseDialog.dismiss();
				}
				// The level id from saved login data must parse as an integer above 2 to open the
				// agent purchase screen with the good and the current quantity. Lower levels get a
				// toast asking them to upgrade.
				if (Integer.parseInt(SpManager.getInstance(mContext)
						.getLoginData().getProfile().getLevel().getId()) > 2) {
					Intent intent = new Intent(mContext,
							AgentPurchaseGoodsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("goodobject", goodInfo);
					bundle.putInt("currentNumber", purchaseNumber);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Toast.makeText(mContext, "请升级代理后方可进货",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Shown full width at the bottom of the screen with wrap-content height; a touch outside
		// cancels it.
		window.setContentView(windowView);
		purchaseDialog.setCanceledOnTouchOutside(true);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		purchaseDialog.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_icon_iv://电话
			Log.e("mobile", "" + mobile);
			// ACTION_CALL dials the number at once rather than opening the dialer, and needs the
			// CALL_PHONE permission. mobile comes from the last successful load.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ mobile.toString())));
			break;
		case R.id.floating_ll:
			startActivity(new Intent(mContext, ManageGoodsActivity.class));
			break;
		case R.id.right_tv://微网页
			// Opens wap, from the intent or the loaded shop data, in GoodsWeiViewActivity under
			// the profile title.
			Bundle bundle = new Bundle();
			bundle.putString("url", wap);
			bundle.putString("title", "企业简介");
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(ShopDirectSupplyActivity.this, GoodsWeiViewActivity.class);
			startActivity(intent);
			break;
			case R.id.head_img_left:
				finish();
				break;
			case R.id.imgv_collect:
				collectShop();
				break;
		default:
			break;
		}
	}

	/**
	 * 收藏店铺
	 */
	private void collectShop() {
		// loadDialog is created by whichever load initview started, so it exists by the time the
		// collect icon can be tapped.
		if (!loadDialog.isShowing()) {
			loadDialog.show();
		}
		f params = new f();
		params.put("upid", upid);
		new JsonHttpClient<RcodeInfo>(mContext, RcodeInfo.class)
				.postRequest(ApiUrls.favAddProviderUrl, params,
						new JsonCallback() {

							@Override
							public void onSuccess(Object obj) {
								handleCollect((RcodeInfo) obj);
							}

							@Override
							public void onFailure(String msg) {
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
							}

							// The server's message is toasted whatever its result code; no local
							// state changes.
							public void handleCollect(RcodeInfo info) {
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								Toast.makeText(mContext, info.getResult().getMsg(), Toast.LENGTH_SHORT)
										.show();
							}

						});
	}

}
