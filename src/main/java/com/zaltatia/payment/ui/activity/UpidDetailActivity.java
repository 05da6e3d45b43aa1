/*
 * Shows the detail page of one goods item, taken from the static Supplier_Upid.list at the index
 * passed as extra p, and closes at once if that list is null. The item's image field is split on
 * commas. The first image fills a header image sized to the screen width, and all images go to a
 * DetailImageAdapter below a header view carrying name, description, price, stock, sales and
 * brokerage. Header buttons either close the page or open a full-size share popup, and every share
 * icon in the popup just dismisses it. A single ClickHandler class serves all taps, dispatching on
 * the view id it was constructed with.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatia.payment.ui.adapter.DetailImageAdapter;
import com.zaltatia.payment.ui.api.AppConfig;
import com.zaltatia.payment.ui.info.goodInfo;
import com.leon.commons.imgutil.ImageCache;
import com.leon.commons.imgutil.ImageLoader2;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

public class UpidDetailActivity extends Activity {

	private ImageView topImage, backImage, shareImage, qqShareImage,
			wxShareImage, img_msg, wxFriendShareImage, addImage;
	private PopupWindow sharePopup;
	private LayoutInflater inflater;
	private View view;
	private TextView text_shop_name, titleText, contentText, priceText,
			sellText, stockText, brokerageText;
	private String title;
	private String content;
	private String price;
	private String stock;
	private String saleCount;
	private String brokerage;
	private goodInfo good;
	private LinearLayout shareMenuLayout;
	private RelativeLayout shopLayout;
	private String upid;
	/**
	 * Index into Supplier_Upid.list taken from extra p, defaulting to 0.
	 */
	private int position;
	private boolean isUpid;
	/**
	 * First image URL after dropping its first character and normalizing; ClickHandler also builds
	 * a cache path from it.
	 */
	String firstImageUrl;
	String[] imageUrls;
	private DetailImageAdapter adapter;
	private ListView listview;
	private int defaultMode = 1;
	private ImageLoader2 imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);

		imageLoader = new ImageLoader2();
		Intent intent = getIntent();
		position = intent.getIntExtra("p", 0);
		isUpid = intent.getBooleanExtra("is_upid", false);

		// With no shared list there is nothing to show, so the activity finishes without building
		// any views.
		if (Supplier_Upid.list == null) {
			finish();
		} else {
			good = Supplier_Upid.list.get(position);
			content = good.getDesc();
			price = good.getPrice();
			stock = good.getStock();
			title = good.getName();
			saleCount = good.getSale_count();
			upid = good.getUpid();
			brokerage = good.getBrokerage();

			Log.e("sss", upid + "");

			String imgStr = good.getImg();
			// A comma-separated value such as "a,b" becomes two entries; without a comma, the
			// whole string is the only entry.
			if (imgStr.contains(",")) {
				imageUrls = imgStr.split(",");
			} else {
				imageUrls = new String[1];
				imageUrls[0] = imgStr;
			}
			// Must run before loadTopImage, the text setters and the adapter below, because it looks up
			// those views.
			initHeader();
			if (imageUrls != null && imageUrls.length > 0) {
				// The first character of the first entry is dropped before normalizing; an empty
				// entry stays empty.
				firstImageUrl = imageUrls[0].length() > 0 ? imageUrls[0]
						.substring(1) : "";
				firstImageUrl = UrlUtil.normalizeUrl(firstImageUrl);
				loadTopImage(firstImageUrl);
			}

			// These come after initHeader because initClickListeners uses backImage, shareImage
			// and the header's shopLayout.
			initSharePopup();
			initClickListeners();

			sellText.setText("已销售:" + saleCount + "件");
			text_shop_name.setText(title);
			contentText.setText(content);
			priceText.setText("价格：￥" + price);
			stockText.setText("库存：" + stock + "件");
			brokerageText.setText("佣金：￥" + brokerage);

			// Receives every image URL as split, including the first, plus the item id and the
			// list view.
			adapter = new DetailImageAdapter(this, imageUrls, good.getId(),
					listview);
			listview.setAdapter(adapter);
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses a still-open popup before the activity goes away so its window is not left
		// attached.
		if (sharePopup != null && sharePopup.isShowing()) {
			sharePopup.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 初始化头部
	 */
	void initHeader() {
		backImage = (ImageView) findViewById(R.id.head_img_left);
		shareImage = (ImageView) findViewById(R.id.head_img_right);
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText("商品详情");
		// listview lives in the activity layout, while the detail views below come from the
		// inflated p_detail_head layout.
		listview = (ListView) findViewById(R.id.listview);
		View layout = LayoutInflater.from(this).inflate(
				R.layout.p_detail_head, null);
		topImage = (ImageView) layout.findViewById(R.id.img_top);
		addImage = (ImageView) layout.findViewById(R.id.img_add);
		text_shop_name = (TextView) layout.findViewById(R.id.text_shop_name);
		contentText = (TextView) layout.findViewById(R.id.text_content);
		priceText = (TextView) layout.findViewById(R.id.text_new_price);
		sellText = (TextView) layout.findViewById(R.id.text_sell);
		brokerageText = (TextView) layout.findViewById(R.id.text_brokerage);
		stockText = (TextView) layout.findViewById(R.id.text_stock);
		shopLayout = (RelativeLayout) layout.findViewById(R.id.linear_gotoshop);
		// Added as a list header so the details scroll together with the image rows.
		listview.addHeaderView(layout);
	}

	/**
	 * 初始化点击事件
	 */
	void initClickListeners() {

		backImage.setOnClickListener(new ClickHandler(R.id.head_img_left));
		shareImage.setOnClickListener(new ClickHandler(R.id.head_img_right));
		shopLayout.setOnClickListener(new ClickHandler(R.id.linear_gotoshop));

	}

	/**
	 * 初始化商品展示图片
	 */
	void loadTopImage(String url) {

		// The immediate return value b and the listener are handled alike: show the bitmap, then
		// resize the view to full screen width.
		Bitmap b = imageLoader.loadBitmapAsync(UpidDetailActivity.this, url,
				new ImageLoader2.OnBitmapLoadedListener() {

					@Override
					public void onBitmapLoaded(Bitmap bitmap, String imageUrl) {

						if (bitmap != null) {
							topImage.setImageBitmap(bitmap);

							Bitmap mapSrc = ((BitmapDrawable) topImage
									.getDrawable()).getBitmap();
							// Height follows the image's aspect ratio. An 800 x 600 bitmap gives
							// zoomRate 0.75, so on a 1080-pixel-wide screen the view becomes 1080
							// x 810.
							double zoomRate = (mapSrc.getHeight() + 0.0)
									/ mapSrc.getWidth();

							WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
							Display display = windowManager.getDefaultDisplay();

							int screenWidth = display.getWidth();
							// The int cast truncates any fractional height.
							int lastHeight = (int) (screenWidth * zoomRate);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									screenWidth, lastHeight);
							topImage.setLayoutParams(params);
						}

					}
				}, null);
		// A bitmap returned at once is shown and sized now. Otherwise the default image stands in
		// until the listener fires, and it stays if the listener receives null.
		if (b != null) {

			topImage.setImageBitmap(b);

			Bitmap mapSrc = ((BitmapDrawable) topImage.getDrawable())
					.getBitmap();
			double zoomRate = (mapSrc.getHeight() + 0.0) / mapSrc.getWidth();

			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();

			int screenWidth = display.getWidth();
			int lastHeight = (int) (screenWidth * zoomRate);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth,
					lastHeight);
			topImage.setLayoutParams(params);
		} else {
			topImage.setImageResource(R.drawable.default_image);
		}
	}

	/**
	 * 初始化分享面板
	 */
	void initSharePopup() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.sharepopwindow, null);
		qqShareImage = (ImageView) view.findViewById(R.id.img_share_qq);
		wxShareImage = (ImageView) view.findViewById(R.id.img_share_wx);
		img_msg = (ImageView) view.findViewById(R.id.img_share_msg);
		wxFriendShareImage = (ImageView) view.findViewById(R.id.img_share_wxf);
		// The popup is created at full width and height; a tap on its shareMenuLayout closes it.
		sharePopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		shareMenuLayout = (LinearLayout) view
				.findViewById(R.id.myshoppopwinlinear);
		qqShareImage.setOnClickListener(new ClickHandler(R.id.img_share_qq));
		wxShareImage.setOnClickListener(new ClickHandler(R.id.img_share_wx));
		img_msg.setOnClickListener(new ClickHandler(R.id.img_share_msg));
		wxFriendShareImage
				.setOnClickListener(new ClickHandler(R.id.img_share_wxf));
		shareMenuLayout.setOnClickListener(new ClickHandler(
				R.id.myshoppopwinlinear));
	}

	/**
	 * 监听处理类
	 */
	class ClickHandler implements View.OnClickListener {

		/**
		 * The view id this handler was registered for; onClick switches on it instead of the
		 * clicked view's id.
		 */
		private int id;

		public ClickHandler(int id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {

			String path = null;
			path = ImageCache.getCacheDirPath(UpidDetailActivity.this,
					AppConfig.imageCacheDir)
					+ "/" + ImageCache.getFileName(firstImageUrl);

			switch (id) {

			// Opens the share popup anchored below the tapped share button.
			case R.id.head_img_right:
				if (sharePopup != null) {
					sharePopup.showAsDropDown(v, 0, 0);
				}
				break;
			case R.id.head_img_left:
				finish();
				break;
			// Like the back button, this only closes the detail page.
			case R.id.linear_gotoshop: // 点击进入商铺
				finish();
				break;
			case R.id.myshoppopwinlinear:
				if (sharePopup != null) {
					sharePopup.dismiss();
				}
				break;
			// Each share icon only closes the popup.
			case R.id.img_share_qq:
				if (sharePopup != null) {
					sharePopup.dismiss();
				}
				break;
			case R.id.img_share_wx:
				if (sharePopup != null) {
					sharePopup.dismiss();
				}
				break;
			case R.id.img_share_msg:
				if (sharePopup != null) {
					sharePopup.dismiss();
				}
				break;
			case R.id.img_share_wxf:
				if (sharePopup != null) {
					sharePopup.dismiss();
				}
				break;
			}
		}
	}
}
