/*
 * Shows one shop's detail screen, filled entirely from Intent extras: name, score and rating,
 * category, address, opening hours, distance, an HTML description and a rotating gallery of shop
 * images. onCreate runs initView before initData because initData writes into the view fields that
 * initView looks up. The description is shown twice: in a WebView, and in a TextView that first
 * gets an image-less rendering and is then replaced once a background thread builds a version with
 * images fetched from the server and hands it back through MyHandler as message 257. Taps go to
 * onClick, which opens the settlement screen, a map app, or a call dialog whose buttons also
 * report back to onClick.
 */
package com.obdavio.pay;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.api.AppConfig;
import com.zaltatia.payment.ui.info.AD_DataInfo;
import com.leon.commons.util.DisplayUtil;
import com.leon.commons.widget.MyAdGallery;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import com.syh.pay.R;

public class OTOItemActivity extends BaseActivity2 implements View.OnClickListener {
	private ImageView head_img_left;
	private ImageView otoitem_img_tel;
	private LinearLayout otoitem_ll_dizhi;
	private TextView head_tv, otoitem_tv_dianmianxiangqin;
	private LinearLayout mAdLayout;
	/**
	 * longitude and latitude are only read to build the geo URI in onClick, and usidTongCheng is
	 * only forwarded to the settlement screen.
	 */
	private String longitude, latitude, mAddress, usidTongCheng;
	private ImageView mTopDefaultImg;
	/**
	 * A new Dialog is built on every phone-icon tap, and the cancel button dismisses whichever one
	 * was built last.
	 */
	private Dialog dialog;
	/**
	 * telstr supplies both the dialog title and the tel: URI, and str_html is read by the
	 * background thread in initData.
	 */
	private String telstr, str_html;
	private Button oto_btn_ok;
	private TextView dianming, otoitem_tv_pingfen, otoitem_tv_leixing,
			otoitem_tv_juli, otoitem_tv_dizhi, otoitem_tv_yinyeshijian;
	private WebView mWebView;
	private RatingBar rb;
	private MyAdGallery mAdGallery;

	/**
	 * Holds one entry for each comma-separated image name passed to initAdView.
	 */
	private ArrayList<AD_DataInfo> mAdList = new ArrayList<AD_DataInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otoitem);
		initView();
		initData();
	}

	private void initData() {

		Bundle bundle = this.getIntent().getExtras();

		latitude = bundle.getString("latitude");
		longitude = bundle.getString("longitude");
		usidTongCheng = bundle.getString("usidTongCheng");
		dianming.setText(bundle.getString("shop_name"));
		telstr = bundle.getString("tel");

		// Precondition: the score extra is present and is either empty or parseable by
		// Float.parseFloat. An empty score blanks the text and leaves the rating bar at its layout
		// default, while "4.5" shows "4.5分" and sets the rating to 4.5.
		if (bundle.getString("score").equals("")) {
			otoitem_tv_pingfen.setText("");
		} else {
			otoitem_tv_pingfen.setText(bundle.getString("score", "0") + "分");
			rb.setRating(Float.parseFloat(bundle.getString("score")));
		}

		otoitem_tv_leixing.setText(bundle.getString("category_id"));
		mAddress = bundle.getString("address");
		otoitem_tv_dizhi.setText(mAddress);
		otoitem_tv_yinyeshijian.setText(bundle.getString("open_time"));
		Log.e("test", bundle.getString("desc"));
		str_html = bundle.getString("desc");
		// Single-column layout together with overview mode makes the description fit the WebView's
		// width instead of scrolling sideways.
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		// Passing serverUrl as the base URL lets relative image paths inside the description
		// resolve against the server.
		mWebView.loadDataWithBaseURL(AppConfig.serverUrl, str_html,
				"text/html", "utf-8", null);
		otoitem_tv_dianmianxiangqin.setMovementMethod(ScrollingMovementMethod
				.getInstance());
		final MyHandler myHandler = new MyHandler(this);
		// The ImageGetter opens network streams, which Android forbids on the main thread, so
		// parsing runs on a worker and the result goes back to the UI thread through the handler.
		new Thread(new Runnable() {
			Message msg = Message.obtain();

			@Override
			public void run() {
				Spanned sp = Html.fromHtml(str_html, new Html.ImageGetter() {

					@Override
					public Drawable getDrawable(String source) {
						Drawable drawable = null;
						try {
							String baseUrl = AppConfig.serverUrl;
							// Drops the last character of serverUrl and then appends the source
							// path. For example, a base of "X/" and a source of "/a.png" give
							// "X/a.png", so this expects the base to end with a slash and the
							// source to begin with one.
							baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
							source = baseUrl + source;
							Log.e("test", source + "++++++");
							InputStream is = new URL(source).openStream();
							try {
								drawable = Drawable.createFromStream(is, null);
							} finally {
								is.close();
							}
							// Without bounds the drawable draws at zero size. On any exception or
							// undecodable data the method returns null.
							if (drawable != null) {
								drawable.setBounds(0, 0,
										drawable.getIntrinsicWidth(),
										drawable.getIntrinsicHeight());
							}
							return drawable;
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						return drawable;
					}
				}, null);
				// 257 is the only code MyHandler acts on, and any other code is ignored.
				msg.what = 257;
				msg.obj = sp;
				myHandler.sendMessage(msg);
			}
		}).start();
		// Shows the description right away without fetched images, and the handler later replaces
		// this text with the image version.
		otoitem_tv_dianmianxiangqin.setText(Html.fromHtml(bundle
				.getString("desc")));

		// Precondition: distance parses as a float in metres. "2500" shows "2km" because the int
		// cast truncates, "150000" first becomes "150km" and is then overwritten with ">100km",
		// "1000" is not above 1000 and shows "1000m", and "350.7" shows "350m".
		if (Float.valueOf(bundle.getString("distance")) > 1000) {
			otoitem_tv_juli.setText(String.valueOf((int) (Float.valueOf(bundle
					.getString("distance")) / 1000))
					+ "km");
			if ((Float.valueOf(bundle.getString("distance"))) / 1000 >= 100) {
				otoitem_tv_juli.setText(">100km");
			}
		} else {
			otoitem_tv_juli.setText(String.valueOf((int) (Float.valueOf(bundle
					.getString("distance")) / 1))
					+ "m");
		}

		// The img extra is a comma-separated list of image names.
		initAdView(bundle.getString("img"));

	}

	/**
	 * Being a static nested class that holds the activity through a WeakReference keeps a queued
	 * message from holding the activity strongly.
	 */
	private static class MyHandler extends Handler {
		WeakReference<OTOItemActivity> mActivity;

		public MyHandler(OTOItemActivity activity) {
			mActivity = new WeakReference<OTOItemActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			OTOItemActivity theActivity = mActivity.get();

			switch (msg.what) {
			case 257:
				// Replaces the image-less text set in initData with the Spanned that contains the
				// fetched drawables.
				theActivity.otoitem_tv_dianmianxiangqin.setText((CharSequence) msg.obj);
			break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	private void initView() {
		head_tv = (TextView) findViewById(R.id.head_text_title);
		head_tv.setText("商家详情");
		head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setOnClickListener(this);
		dianming = (TextView) findViewById(R.id.otoitem_tv_dianming);
		rb = (RatingBar) findViewById(R.id.otoitem_RatingBar_pingfen);
		otoitem_tv_pingfen = (TextView) findViewById(R.id.otoitem_tv_pingfen);
		otoitem_tv_leixing = (TextView) findViewById(R.id.otoitem_tv_leixing);
		otoitem_tv_juli = (TextView) findViewById(R.id.otoitem_tv_juli);
		otoitem_tv_dizhi = (TextView) findViewById(R.id.otoitem_tv_dizhi);
		otoitem_tv_yinyeshijian = (TextView) findViewById(R.id.otoitem_tv_yinyeshijian);
		otoitem_tv_dianmianxiangqin = (TextView) findViewById(R.id.otoitem_tv_dianmianxiangqin);
		mWebView = (WebView) findViewById(R.id.otoitem_wb_dianmianxiangqin);

		otoitem_img_tel = (ImageView) findViewById(R.id.otoitem_img_tel);
		otoitem_img_tel.setOnClickListener(this);
		otoitem_ll_dizhi = (LinearLayout) findViewById(R.id.otoitem_ll_dizhi);
		otoitem_ll_dizhi.setOnClickListener(this);

		oto_btn_ok = (Button) findViewById(R.id.oto_btn_ok);
		oto_btn_ok.setOnClickListener(this);
	}

	private void initAdView(String logo) {
		mAdLayout = (LinearLayout) findViewById(R.id.linear_ad);
		mAdGallery = (MyAdGallery) findViewById(R.id.gallery_ad);
		mTopDefaultImg = (ImageView) findViewById(R.id.img_top_default);

		// For example, "a.png,b.png" yields two gallery entries of screen width by two-thirds
		// height, so a 1080-pixel-wide screen gives 1080×720.
		String[] logos = logo.split(",");
		int width = DisplayUtil.getScreenWidth(this);
		int height = width * 2 / 3;
		for (int i = 0; i < logos.length; i++) {
			AD_DataInfo ad = new AD_DataInfo();
			ad.setHeight(height);
			ad.setWidth(width);
			ad.setImage(logos[i]);
			mAdList.add(ad);
		}
		// mAdList is assigned at its declaration, so this branch always runs and the default top
		// image is always hidden.
		if (mAdList != null) {
			// rotate the shop images every 3 seconds
			mAdGallery.start(this, mAdList, 3000, mAdLayout,
					R.drawable.ad_gallery_on, R.drawable.ad_gallery_off);
			mTopDefaultImg.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oto_btn_ok: // 确定
			// The settlement screen reads exactly these two keys, usidTongCheng and shop_name.
			Bundle b = new Bundle();
			b.putString("usidTongCheng", usidTongCheng);
			b.putString("shop_name", dianming.getText().toString());
			startIntentPost(OTOItemActivity.this, OTOItemSettlementActivity.class, b);
			break;
		case R.id.otoitem_ll_dizhi: // 地址
			try {
				Log.e("geo:", longitude + "," + latitude + "," + mAddress);
				// 通过地址拓展
				// The extras are crossed: "longitude" holds the latitude (ypoint), "latitude" the longitude (xpoint).
				Uri uri = Uri.parse("geo:" + longitude + "," + latitude + "?q="
						+ Uri.encode(mAddress));
				// When no installed app handles geo: URIs, startActivity throws
				// ActivityNotFoundException, which is caught below and turned into a toast.
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (ActivityNotFoundException e) {
				ShowToast(this, "没有地图类应用，安装地图类应用即可获得导航功能");
				e.printStackTrace();
			}
			break;

		case R.id.otoitem_img_tel: // 电话
			dialog = new Dialog(OTOItemActivity.this, R.style.DialgoStyle);
			Window window = dialog.getWindow();
			View view = LayoutInflater.from(OTOItemActivity.this).inflate(
					R.layout.dialog_model, null);
			// Turns the shared dialog_model layout into a call prompt by hiding the content area,
			// showing the number as the title, and using the two-button row with the confirm
			// button labelled for calling.
			view.findViewById(R.id.content_ll).setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.title_tv)).setText(telstr);
			view.findViewById(R.id.single_rl).setVisibility(View.GONE);
			view.findViewById(R.id.confirm_and_cancle_rl).setVisibility(
					View.VISIBLE);
			((TextView) view.findViewById(R.id.confirm_tv)).setText("呼叫");
			// Both dialog buttons report to this activity's onClick, so their taps land in the
			// cancle_tv and confirm_tv cases below.
			view.findViewById(R.id.cancle_tv).setOnClickListener(this);
			view.findViewById(R.id.confirm_tv).setOnClickListener(this);
			window.setContentView(view);
			dialog.show();

			break;

		case R.id.cancle_tv:
			dialog.dismiss();
			break;

		case R.id.confirm_tv:
			// ACTION_CALL places the call directly rather than opening the dialer, and it needs
			// the CALL_PHONE permission.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ telstr)));
			break;

		case R.id.head_img_left:
			finish();
			break;
		}
	}

}
