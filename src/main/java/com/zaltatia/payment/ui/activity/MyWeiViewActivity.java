/*
 * Shows a web page in a ProgressWebView, taking the header title from the launching intent's
 * "title" extra and the address from its "url" extra. bindEvent configures the view with
 * JavaScript, DOM storage, zoom and no cache. It also installs WebViewClientImpl so that followed
 * links load in the same view. onKeyDown makes the back key walk the page history before leaving
 * the activity.
 */
package com.zaltatia.payment.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.leon.commons.widget.ProgressWebView;
import com.syh.pay.R;

@SuppressLint("SetJavaScriptEnabled")
public class MyWeiViewActivity extends BaseActivity2 implements
		View.OnClickListener {

	private ProgressWebView webView;
	private TextView text_title;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywebview);
		bindEvent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		}
	}

	@SuppressLint("JavascriptInterface")
	private void bindEvent() {
		findViewById(R.id.head_img_left).setOnClickListener(this);
		text_title = (TextView) findViewById(R.id.head_text_title);
		// Requires the launching intent to carry extras; getExtras returns null when it has none.
		text_title.setText(this.getIntent().getExtras().getString("title"));
		webView = (ProgressWebView) findViewById(R.id.mywebview);
		WebSettings webSettings = webView.getSettings();

		// 支持js
		webSettings.setJavaScriptEnabled(true);

		webSettings.setSavePassword(false);
		// 缩放操作
		webSettings.setSupportZoom(true); // 支持缩放，默认为true。是下面那个的前提。
		webSettings.setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
		webSettings.setDomStorageEnabled(true);
		// LOAD_NO_CACHE fetches every resource from the network and ignores the cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Registers this activity with page scripts under the name WebViewJavascriptBridge,
			// only on API 17 and above.
			webView.addJavascriptInterface(this, "WebViewJavascriptBridge");
		}

		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Gives the web view focus on each touch so page input fields can take the
				// keyboard; returning false still passes the touch to the web view.
				webView.requestFocus();
				return false;
			}
		});

		webView.setWebViewClient(new MyWeiViewActivity.WebViewClientImpl());
		intent = this.getIntent();

		if (!intent.equals(null)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Nothing loads unless a "url" extra is present; without it the view stays empty.
				if (bundle.containsKey("url")) {
					String url = bundle.getString("url");
					webView.setVisibility(View.VISIBLE);
					// Clears any previous content before the new page loads.
					webView.clearView();
					webView.loadUrl(url);
				}
			}
		}
	}

	/**
	 * 
	 * WebViewClientImpl 处理页面加载处理
	 */
	private class WebViewClientImpl extends WebViewClient {
		/**
		 * 当网页可能会改变时，通过这个方法处理
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads each followed link in this same view and returns true, so the system does not
			// hand the link to another app.
			if (url != null) {
				Log.e("v", url);
				view.loadUrl(url);
			}
			return true;
		}

		/**
		 * 当网页完成加载时通过这个方法处理
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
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

	/**
	 * 处理Back事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean result;
		// Back steps through the page history; on the first page it falls through to the
		// activity's own back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}


}
