/*
 * Displays a page whose URL arrives in the launching intent, using the goodswebview_tos_xy layout,
 * with every link handled inside the same WebView. bindEvent sets up the view and loads the start
 * URL, and the nested LeonWebViewClient decides per navigation whether to load it, offer a phone
 * call, or ignore it, and retitles the header as each page starts. A tapped tel: link leaves its
 * dialog and number in the dialog and telUrl fields, which onClick then uses for the call and
 * cancel buttons.
 */
package com.obdavio.pay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.leon.commons.widget.ProgressWebView;
import com.syh.pay.R;

/**
 * 网页浏览，支持拨打电话链接
 * 
 */
public class GoodsWeiViewActivityToYJ extends BaseActivity2 implements
		View.OnClickListener {
	private ProgressWebView webView;
	Intent intent;
	private TextView text_title;
	/**
	 * Only the most recent call dialog is kept; each tel: link creates and shows a new one.
	 */
	private Dialog dialog;
	private String telUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The intent is read here and read again in bindEvent; both return the same launching
		// intent.
		intent = getIntent();

		setContentView(R.layout.goodswebview_tos_xy);
		bindEvent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_img_left:
				finish();
				break;
			case R.id.cancle_tv:
				dialog.dismiss();
				break;
			case R.id.confirm_tv:
				// Uses the full tel: URL saved by the client; ACTION_CALL places the call
				// immediately and needs the CALL_PHONE permission.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(telUrl)));
				dialog.dismiss();
				break;
		}
	}

	@JavascriptInterface
	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	private void bindEvent() {
		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.title_view_xian).setVisibility( View.GONE);
		text_title = (TextView) findViewById(R.id.head_text_title);
		// Placeholder title, overwritten below whenever the intent carries extras, and blank if
		// those extras lack a title.
		text_title.setText("店铺预览");
		webView = (ProgressWebView) findViewById(R.id.mywebview);
		WebSettings webSetting = webView.getSettings();


		webSetting.setJavaScriptEnabled(true);
		// 不保存密码
		webSetting.setSavePassword(false);
		// 是否支持缩放
		webSetting.setSupportZoom(true);
		// 启用内置缩放控件
		webSetting.setBuiltInZoomControls(true);
		webSetting.setDomStorageEnabled(true);
		// 不使用缓存
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//设置接口和对象的交互
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// The activity itself becomes the script object named here, registered only from API
			// 17 on, where only @JavascriptInterface methods are visible to pages.
			webView.addJavascriptInterface(GoodsWeiViewActivityToYJ.this, "WebViewJavascriptBridge");
		}
		// 触摸时让webview获取焦点
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				webView.requestFocus();
				// The touch is not consumed, so normal WebView scrolling and tapping continue
				// after focus is taken.
				return false;
			}
		});

		// 加载页面监听
		webView.setWebViewClient(new LeonWebViewClient());

		// 加载页面默认链接
		intent = this.getIntent();
		if (!intent.equals(null)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String title = bundle.getString("title");
				text_title.setText(title);
			}

			// A missing url extra leaves the WebView with nothing loaded.
			if (bundle != null && bundle.containsKey("url")) {
				String url = bundle.getString("url");// 跳转请求URL
				webView.setVisibility(View.VISIBLE);
				webView.clearView();
				webView.loadUrl(url);// 设置默认加载页面
			}
		}
	}

	/**
	 * 点击返回上一页面而不是退出浏览器
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous web page while history exists, and only otherwise falls
		// through to the normal back behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class LeonWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Log.e("v", url);

			// Returning true below means the WebView never loads a URL on its own: http and https
			// go through loadUrl here, tel opens the dialog, and every other scheme is dropped.
			if (url.startsWith("http")) {
				view.loadUrl(url);
			} else if (url.startsWith("tel")) {
				telUrl = url;
				dialog = new Dialog(GoodsWeiViewActivityToYJ.this, R.style.DialgoStyle);
				Window window = dialog.getWindow();
				View view1 = LayoutInflater.from(GoodsWeiViewActivityToYJ.this).inflate(R.layout.dialog_model, null);

				view1.findViewById(R.id.content_ll).setVisibility(View.GONE);
				TextView title_tv = (TextView) view1.findViewById(R.id.title_tv);
				// Removes the tel: prefix for display, turning tel:12345 into 12345.
				title_tv.setText(url.substring(4));
				view1.findViewById(R.id.single_rl).setVisibility(View.GONE);
				view1.findViewById(R.id.confirm_and_cancle_rl).setVisibility(View.VISIBLE);
				((TextView) view1.findViewById(R.id.confirm_tv)).setText("呼叫");
				view1.findViewById(R.id.cancle_tv).setOnClickListener(GoodsWeiViewActivityToYJ.this);
				view1.findViewById(R.id.confirm_tv).setOnClickListener(GoodsWeiViewActivityToYJ.this);
				window.setContentView(view1);
				dialog.show();
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			// The first matching keyword decides the title, so a URL with both reg and payment
			// reads as registration; with no match the old title stays.
			if (url.contains("reg")) {
				text_title.setText("注 册");
			} else if (url.contains("cart")) {
				text_title.setText("购物车");
			} else if (url.contains("goods")) {
				text_title.setText("商品详情");
			} else if (url.contains("address")) {
				text_title.setText("收货信息");
			} else if (url.contains("payment")) {
				text_title.setText("订单详情");
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// 证书错误时取消加载
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
	}
}
