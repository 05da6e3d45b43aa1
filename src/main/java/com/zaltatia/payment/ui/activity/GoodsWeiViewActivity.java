package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zaltatia.payment.ui.api.AppConfig;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.LoginData;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.ResultUrl;
import com.zaltatia.payment.ui.info.UploadFile;
import com.zaltatia.payment.ui.info.User_profile;
import com.zaltatia.payment.ui.util.BitmapCompressor;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.ImageUtils;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.widget.ProgressWebView;
import com.syh.pay.R;

import java.io.File;
import java.util.ArrayList;

public class GoodsWeiViewActivity extends BaseActivity2 implements
		View.OnClickListener {
	private ProgressWebView webView;
	private TextView text_title;
	private Dialog callDialog;
	/**
	 * Full tel URL, scheme included, saved by the web client when a tel link is caught and read by
	 * the confirm button, so Uri.parse gets a valid "tel:" URI.
	 */
	private String telUrl;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The mContext field is declared further down; it must be set here because RequestParam
		// and every upload callback use it.
		mContext = this;
		setContentView(R.layout.goodswebview);
		bindEvent();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_img_left:
			finish();
			break;

		case R.id.confirm_tv:
			// confirm_tv is only wired up in the tel dialog, so telUrl and callDialog have both
			// been set by the time this runs; ACTION_CALL dials straight away instead of opening
			// the dialer.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(telUrl));
			startActivity(intent);
			callDialog.dismiss();
			break;

		case R.id.cancle_tv:
			if (callDialog != null) {
				callDialog.dismiss();
			}
			break;
		
		case R.id.edit_shop_tv:
			// edit_shop_tv exists only in the photo bottom sheet, so photoDialog is non-null here.
			getPhotoFromPhotoAlbum();
			photoDialog.dismiss();
			break;

		default:
			break;
		}
	}
	
	// 相册获取图片
		private void getPhotoFromPhotoAlbum() {
			Intent intent_photo = new Intent(GoodsWeiViewActivity.this, GetImageFromMobile.class);
			Bundle bundle2 = new Bundle();
			bundle2.putInt("number", 1);
			intent_photo.putExtras(bundle2);
			// The result arrives in onActivityResult, which does not check the request code, so
			// any RESULT_OK result carrying a "data" list is treated as a picked image.
			startActivityForResult(intent_photo, ALUM);
		}

	@JavascriptInterface
	private void bindEvent() {

		findViewById(R.id.head_img_left).setOnClickListener(this);
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("店铺预览");

		webView = (ProgressWebView) findViewById(R.id.mywebview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);// 设置支持javascript脚本
		settings.setSavePassword(false);
		settings.setSupportZoom(true);// 设置支持缩放
		settings.setBuiltInZoomControls(true);// 设置支持缩放的控制

		settings.setDomStorageEnabled(true);// dom缓存设置

		settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置是否使用缓存
		// Below API 17 the bridge is never registered, so the page sees no
		// "WebViewJavascriptBridge" object there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// 仅暴露带有 @JavascriptInterface 注解的公开方法
			webView.addJavascriptInterface(this, "WebViewJavascriptBridge");
		}
		// Gives the WebView focus on every touch; returning false leaves the event unconsumed, so
		// the WebView still scrolls and handles taps.
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				webView.requestFocus();
				return false;
			}
		});
		webView.setWebViewClient(new PageWebViewClient());
		intent = getIntent();
		if (!intent.equals(null)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {

				// A missing "title" makes getString return null, which leaves the header empty
				// instead of showing the default text.
				text_title.setText(bundle.getString("title"));// 标题

			}
			// Without a "url" extra nothing is loaded and the page stays blank.
			if (bundle != null && bundle.containsKey("url")) {
				final String url = bundle.getString("url");
				webView.setVisibility(View.VISIBLE);
				webView.clearView();
				webView.loadUrl(url);
			}
		}
	}

		private final int TAKEPHOTO = 0;
		private final int ALUM = 3;

		private Dialog photoDialog;

		// 从相册选取图片的底部弹窗
		private void showPhotoDialog() {
			// A new dialog is built on each photo link and kept in the field so onClick can
			// dismiss it after the album choice.
			photoDialog = new Dialog(GoodsWeiViewActivity.this,
					R.style.MyDialgoStyle);
			Window window = photoDialog.getWindow();
			LayoutInflater inflater = LayoutInflater
					.from(GoodsWeiViewActivity.this);
			View view = inflater.inflate(R.layout.editshop_dialog, null);

			TextView shop_preview_tv = (TextView) view
					.findViewById(R.id.shop_preview_tv);
			shop_preview_tv.setVisibility(View.GONE);
			shop_preview_tv.setOnClickListener(this);

			TextView edit_shop_tv = (TextView) view
					.findViewById(R.id.edit_shop_tv);
			edit_shop_tv.setVisibility(View.VISIBLE);
			edit_shop_tv.setText("从相册中选取");
			edit_shop_tv.setOnClickListener(this);

			// The cancel button gets its own listener because the activity's cancle_tv case
			// dismisses callDialog, not photoDialog.
			view.findViewById(R.id.cancle_tv).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							photoDialog.dismiss();

						}
					});

			window.setContentView(view);
			// Full width, content height, pinned to the bottom of the screen, so the dialog shows
			// as a bottom sheet.
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.BOTTOM);
			photoDialog.show();
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent intent) {
			super.onActivityResult(requestCode, resultCode, intent);
			// A cancelled picker is ignored. A returned "data" list must hold at least one path,
			// since an empty list makes get(0) throw.
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					ArrayList<String> url_li = bundle.getStringArrayList("data");
					LogUtil.info("url:" + url_li.get(0));
					// 获取到图片路径
					ImageUtils.path = url_li.get(0);
					uploadImage();
				}
			}

		}

		private final int PHOTO = 0;
		private final int UPLOAD = 1;

		private void uploadImage() {
			// 链接
			final String uploadUrl = AppConfig.serverUrl + "wap.php?m=file&a=upload";
			/********************************** 启动进度条 ******************************************/
			LayoutInflater inflater = LayoutInflater.from(this);
			View layout = inflater.inflate(R.layout.dialog_progress, null);
			TextView msg_tv = (TextView) layout.findViewById(R.id.hint_content_tv);
			msg_tv.setText("正在上传头像");
			// This dialog stays up through both requests and is closed only in the failure
			// callbacks or after uploadPhoto finishes.
			dialogUtil = new DialogHelper(mContext, layout);

			new Thread(new Runnable() {
				@Override
				public void run() {
					UploadFile file = new UploadFile();
					file.setType("image");

					RequestParam param = new RequestParam();
					param.setUrl(uploadUrl);
					param.setFlag(23);
					param.setContext(mContext);
					// 压缩图片
					String path = BitmapCompressor.compressImage(
							GoodsWeiViewActivity.this, ImageUtils.path);
					File photo = new File(path);
					try {
						file.setFile(photo);
						param.setParams(file);
						Message msg = new Message();
						msg.obj = param;
						// Posting to handler moves the network request back onto the thread that
						// owns it.
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}

		/**
		 * Sends the upload request built by uploadImage. On success it deletes the uploaded file
		 * and chains into uploadPhoto with the server URL; on failure it closes the progress
		 * dialog and shows the error. Returning true marks the message as handled.
		 */
		private Handler.Callback callback = new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				final RequestParam param = (RequestParam) msg.obj;
				RemoteClient.getInstance().request(param,
						new RemoteClient.ResultCallback2() {
							@Override
							public void onSuccess(Object data) {
								final ResultUrl result_url = (ResultUrl) data;
								File file = ((UploadFile) param.getParams())
										.getFile();
								LogUtil.info("file:" + file + ",exists:"
										+ file.exists());
								if (file != null && file.exists()) {
									file.delete();
								}
								uploadPhoto(result_url.getUrl());
							}

							@Override
							public void onFailure(String error) {
								dialogUtil.dismiss();
								ShowToast(mContext, error);
							}
						});
				return true;
			}
		};

		/**
		 * Built during field initialisation on the thread that constructs the activity, so
		 * handleMessage runs on the main thread.
		 */
		private Handler handler = new Handler(callback);
		private DialogHelper dialogUtil;

		private Context mContext;
		/**
		 * Second step of the upload: sends the uploaded URL and receives the stored head picture
		 * path as a String, which is written into the cached profile before the page is reloaded
		 * to show it.
		 */
		private void uploadPhoto(String photoUrl) {
			/***************************** 提交头像地址并更新本地登录信息 *****************************/
			RequestParam headParam = new RequestParam(ApiUrls.headPicUrl, photoUrl,
					mContext, 59);

			RemoteClient.getInstance().request(headParam,
					new RemoteClient.ResultCallback2() {
						@Override
						public void onSuccess(Object data) {
							dialogUtil.dismiss();
							String headPath = (String) data;
							profile = SpManager.getInstance(mContext).getLoginData()
									.getProfile();
							profile.setHeadpic(headPath);

							LoginData LoginData = SpManager.getInstance(mContext)
									.getLoginData();
							// The edited profile is attached to a fresh LoginData read before
							// saving, so the stored login data keeps the new headpic.
							LoginData.setProfile(profile);
							SpManager.getInstance(mContext).saveLoginData(LoginData);

							ShowToast(mContext, "上传成功!");
							webView.reload();

						}

						@Override
						public void onFailure(String error) {
							dialogUtil.dismiss();
							ShowToast(mContext, "上传失败!");
						}
					});
		}

		private User_profile profile;

	// 处理页面跳转、拨号与标题的WebViewClient
	private class PageWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e("v", url);

			// Matches both http and https, which load in this same WebView.
			if (url.startsWith("http")) {
				view.loadUrl(url);
			} else if (url.startsWith("tel")) {

				telUrl = url;
				callDialog = new Dialog(GoodsWeiViewActivity.this, R.style.DialgoStyle);
				Window window = callDialog.getWindow();
				LayoutInflater inflater = LayoutInflater
						.from(GoodsWeiViewActivity.this);
				View view1 = inflater.inflate(R.layout.dialog_model, null);

				view1.findViewById(R.id.content_ll).setVisibility(View.GONE);
				TextView tv = (TextView) view1.findViewById(R.id.title_tv);
				// Strips the 4-character "tel:" prefix for display, e.g. "tel:12345" shows
				// "12345".
				tv.setText(url.substring(4));
				view1.findViewById(R.id.single_rl).setVisibility(View.GONE);
				view1.findViewById(R.id.confirm_and_cancle_rl).setVisibility(
						View.VISIBLE);
				TextView confirm_tv = (TextView) view1
						.findViewById(R.id.confirm_tv);
				confirm_tv.setText("呼叫");
				// Both buttons go to the activity's onClick, which either dials telUrl or
				// dismisses callDialog.
				view1.findViewById(R.id.cancle_tv).setOnClickListener(
						GoodsWeiViewActivity.this);
				view1.findViewById(R.id.confirm_tv).setOnClickListener(
						GoodsWeiViewActivity.this);

				window.setContentView(view1);
				callDialog.show();

			}

			else if (url.equals("photo://library")) {
				showPhotoDialog();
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

			// The first match wins, so a URL containing both "cart" and "goods" gets the cart
			// title; if nothing matches, the previous title stays.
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
			super.onReceivedSslError(view, handler, error);
			// Any certificate error aborts the load.
			handler.cancel();
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the page history; only when there is none does the activity handle it
		// and close.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
