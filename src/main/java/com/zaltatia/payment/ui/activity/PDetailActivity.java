/*
 * Shows one product's details in a list whose header view holds the top image, name, description,
 * price, commission, stock, sales count and the provider's shop info, with the product's images as
 * list rows through DetailImageAdapter. onCreate takes the product from Supplier1.list by the "p"
 * position extra, builds the header, loads the first image into it and wires clicks. Building the
 * header also starts a remote request whose success callback fills the shop name, address and
 * logo. Every click goes through one ClickHandler, whose stored id picks the action: close, show
 * or dismiss the share popup, or open Supplier1 for the product's upid.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.adapter.DetailImageAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.Provider;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.goodInfo;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.imgutil.ImageLoader2;
import com.leon.commons.imgutil.ImageSetter;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

public class PDetailActivity extends Activity {

	private ImageView headImgRight;
	private ImageView headImgLeft;
	private TextView headTitleText;
	private ListView listview;
	private RelativeLayout gotoShopLayout;
	private DetailImageAdapter productImageAdapter;
	private String saleCount;
	private String price;
	private String brokerage;
	private String stock;
	private String upid;
	private TextView sellText;
	private TextView newPriceText;
	private TextView contentText;
	private TextView brokerageText;
	private TextView stockText;
	private TextView text_shop_name;
	private ImageView topImage;
	private ImageView img_msg;
	private ImageLoader2 imageLoader;
	String imageUrl;
	String[] imageUrls;
	private int initialCount = 1;

	private ImageView addImage;

	private TextView shopNameText;
	private TextView addressText;
	private ImageView logoImage;

	private PopupWindow sharePopup;
	private LayoutInflater inflater;
	private View view;

	private ImageView shareQqImage;
	private ImageView shareWxImage;
	private ImageView shareWxFriendImage;
	private LinearLayout sharePopLayout;

	private Context mContext;
	private goodInfo goods;
	private String content;
	private String title;

	private boolean hasUpid;

	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		mContext = this;
		imageLoader = new ImageLoader2();
		Intent intent = getIntent();
		// Index into Supplier1.list; a missing extra defaults to the first product.
		position = intent.getIntExtra("p", 0);
		hasUpid = intent.getBooleanExtra("is_upid", false);
		// With no list there is nothing to show, so the activity closes and the else branch skips
		// all view setup.
		if (Supplier1.list == null) {
			finish();
		}else{
			goods = Supplier1.list.get(position);
			
			content = goods.getDesc();
			price = goods.getPrice();
			stock = goods.getStock();
			title = goods.getName();
			saleCount = goods.getSale_count();
			upid = goods.getUpid();
			brokerage = goods.getBrokerage();
			String img = goods.getImg();
			// A comma-separated value yields one url per image, e.g. "/a.jpg,/b.jpg" gives two
			// entries; a value without commas becomes a one-element array.
			if(img.contains(",")){
				imageUrls = img.split(",");
			}else{
				imageUrls = new String[]{img};
			}
			
			// Must run before loadTopImage and the setText calls below, since it looks up those
			// views; it also sends the provider request, which reads upid, so upid has to be
			// assigned first.
			initHeadView();
			// An empty img skips the top image entirely; otherwise the first character is dropped
			// before normalizing, e.g. "/a.jpg" becomes "a.jpg".
			if (img.length() > 0) {

				imageUrl = UrlUtil.normalizeUrl(
						imageUrls[0].substring(1));
				loadTopImage(imageUrl);
			}
			initSharePopup();
			bindHeadClicks();
			sellText.setText("已销售:" + saleCount + "件");
			text_shop_name.setText(title);
			contentText.setText(content);
			newPriceText.setText("售价：￥" + price);
			brokerageText.setText("佣金：￥" + brokerage);
			stockText.setText("库存：" + stock + "件");

			// The adapter receives every url, including the one shown at the top, plus the product
			// id and the list view.
			productImageAdapter = new DetailImageAdapter(this, imageUrls,
					goods.getId(), listview);
			listview.setAdapter(productImageAdapter);
		}
	}

	void initHeadView() {
		headImgLeft = (ImageView) findViewById(R.id.head_img_left);
		headImgRight = (ImageView) findViewById(R.id.head_img_right);
		headImgRight.setVisibility(View.GONE);
		headTitleText = (TextView) findViewById(R.id.head_text_title);
		headTitleText.setText("商品详情");
		listview = (ListView) findViewById(R.id.listview);
		// Inflated without a parent and added as the list header so it scrolls with the image
		// rows; onCreate sets the adapter only after this header is added.
		View view = LayoutInflater.from(this).inflate(
				R.layout.p_detail_head, null);
		topImage = (ImageView) view.findViewById(R.id.img_top);
		addImage = (ImageView) view.findViewById(R.id.img_add);
		text_shop_name = (TextView) view.findViewById(R.id.text_shop_name);
		contentText = (TextView) view.findViewById(R.id.text_content);
		newPriceText = (TextView) view.findViewById(R.id.text_new_price);
		sellText = (TextView) view.findViewById(R.id.text_sell);
		stockText = (TextView) view.findViewById(R.id.text_stock);
		brokerageText = (TextView) view.findViewById(R.id.text_brokerage);
		gotoShopLayout = (RelativeLayout) view
				.findViewById(R.id.linear_gotoshop);
		shopNameText = (TextView) view.findViewById(R.id.shop_name_tv);
		addressText = (TextView) view.findViewById(R.id.address_tv);
		logoImage = (ImageView) view.findViewById(R.id.logo_iv);
		listview.addHeaderView(view);
		// Started here, after the shop views are looked up, so the asynchronous callback can fill
		// them.
		loadProviderInfo();
	}
	
	private void loadProviderInfo(){
		// The request is keyed by the provider's upid taken from the product.
		RequestParam rp = new RequestParam(ApiUrls.shopInfoProviderUrl, upid, this, 47);
		RemoteClient.getInstance().request(rp, new RemoteClient.ResultCallback2() {

			@Override
			public void onSuccess(Object result) {
				// A null result leaves the shop name, address and logo views unfilled.
				Provider provider = (Provider) result;
				if(provider!=null){
					shopNameText.setText(provider.getShop_name());
					addressText.setText(provider.getComp_add());
					loadLogo(provider.getShop_logo());
				}
			}

			@Override
			public void onFailure(String result) {
				// The failure text is shown to the user as is.
				Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void loadLogo(String logo){
		String url = UrlUtil.normalizeUrl(logo);
		ImageSetter.setImage(mContext, url, logoImage);
	}

	void bindHeadClicks() {
		headImgLeft.setOnClickListener(new ClickHandler(R.id.head_img_left));
		headImgRight.setOnClickListener(new ClickHandler(R.id.head_img_right));
		gotoShopLayout.setOnClickListener(new ClickHandler(
				R.id.linear_gotoshop));
	}

	/**
	 * A non-null return is treated as a bitmap ready now and shown at once; on null the default
	 * image stays until the listener delivers one.
	 */
	void loadTopImage(String path) {
		Bitmap productImage = imageLoader.loadBitmapAsync(this, path,
				new ImageLoader2.OnBitmapLoadedListener() {

					@Override
					public void onBitmapLoaded(Bitmap bitmap, String path) {
						if (bitmap != null) {
							topImage.setImageBitmap(bitmap);
							Bitmap bitmap1 = ((BitmapDrawable) topImage
									.getDrawable()).getBitmap();
							// Height-to-width ratio scales the image to screen width, e.g. a
							// 400x300 bitmap on a 1080-pixel-wide screen gives 0.75 and an
							// 810-pixel-high view.
							double resz = ((double) bitmap1
									.getHeight() / (double) bitmap1.getWidth());
							WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
							int width = wm.getDefaultDisplay().getWidth();
							// 更改ImageView的长宽与bitmap一样
							topImage.setLayoutParams(new LinearLayout.LayoutParams(
									width, (int) (width * resz)));
						}
					}
				}, null);
		if (productImage != null) {
			topImage.setImageBitmap(productImage);
			Bitmap bitmap1 = ((BitmapDrawable) topImage.getDrawable())
					.getBitmap();
			// Same sizing as in the listener, applied to a bitmap that is available at once.
			double resz = ((double) bitmap1.getHeight() / (double) bitmap1
					.getWidth());
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			// 更改ImageView的长宽与bitmap一样
			topImage.setLayoutParams(new LinearLayout.LayoutParams(width,
					(int) (width * resz)));
		} else {

			topImage.setImageResource(R.drawable.default_image);
		}

	}

	void initSharePopup() {
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.sharepopwindow, null);
		shareQqImage = (ImageView) view.findViewById(R.id.img_share_qq);
		shareWxImage = (ImageView) view.findViewById(R.id.img_share_wx);
		img_msg = (ImageView) view.findViewById(R.id.img_share_msg);
		shareWxFriendImage = (ImageView) view.findViewById(R.id.img_share_wxf);
		// Covers the whole window so that taps outside the share icons land on the popup
		// background layout.
		sharePopup = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		sharePopLayout = (LinearLayout) view.findViewById(R.id.myshoppopwinlinear);
		shareQqImage.setOnClickListener(new ClickHandler(R.id.img_share_qq));
		shareWxImage.setOnClickListener(new ClickHandler(R.id.img_share_wx));
		img_msg.setOnClickListener(new ClickHandler(R.id.img_share_msg));
		shareWxFriendImage.setOnClickListener(new ClickHandler(R.id.img_share_wxf));
		// The background layout gets its own handler, which dismisses the popup when tapped.
		sharePopLayout.setOnClickListener(new ClickHandler(R.id.myshoppopwinlinear));
	}
	

	/**
	 * Each instance keeps the id it was created with and switches on that, not on the clicked
	 * view's id, so the id passed to the constructor decides the action.
	 */
	class ClickHandler implements View.OnClickListener {
		private int id;

		public ClickHandler(int id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			switch (id) {
			case R.id.head_img_left:
				finish();
				break;
			case R.id.head_img_right:
				// Null check guards against the popup not having been built.
				if(sharePopup!=null){
					sharePopup.showAsDropDown(v,0,0);
				}
				break;
			// hasUpid comes from the "is_upid" extra: when true, the provider's screen opens for
			// this upid; otherwise the activity closes and returns to the previous screen.
			case R.id.linear_gotoshop:
				LogUtil.info("upid:"+hasUpid);
				if(hasUpid){
					Intent intent = new Intent();
					intent.setClass(PDetailActivity.this, Supplier1.class);
					intent.putExtra("upid", upid);
					startActivity(intent);
				}else{
					finish();
				}
				
				break;
			case R.id.myshoppopwinlinear:
				if(sharePopup!=null){
					sharePopup.dismiss();
				}
				break;
			// Each share entry currently only dismisses the popup.
			case R.id.img_share_qq:
				if(sharePopup!=null){
					sharePopup.dismiss();
				}
				//分享到Qq
			
				break;
			case R.id.img_share_wx:
				if(sharePopup!=null){
					sharePopup.dismiss();
				}
				//分享到微信
				
				break;
			case R.id.img_share_msg:
				if(sharePopup!=null){
					sharePopup.dismiss();
				}
		
				break;
			case R.id.img_share_wxf:
				if(sharePopup!=null){
					sharePopup.dismiss();
				}
				
				break;
			}
		}
	}
}
