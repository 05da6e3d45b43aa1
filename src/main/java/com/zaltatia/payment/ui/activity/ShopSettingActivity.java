/*
 * Lets a logged-in merchant view and edit shop settings, then submits them to the server. On
 * creation it reads the login data, wires the views and posts a request for the shop info; the
 * returned ShopInfo object then collects every edit. Address, background and commission edits come
 * back from other activities through onActivityResult, the logo comes from the camera or gallery
 * via a crop screen, and the order close time comes from a bottom picker dialog. Pressing the
 * finish button runs a fixed chain: validate, upload the logo, upload a background, post all
 * fields, then close. A progress dialog created at the start of the chain is dismissed on each
 * failure path and at the end.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.AppConfig;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.LoginData;
import com.zaltatia.payment.ui.info.RcodeInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.ResultUrl;
import com.zaltatia.payment.ui.info.Shop;
import com.zaltatia.payment.ui.info.ShopInfo;
import com.zaltatia.payment.ui.info.UploadFile;
import com.zaltatia.payment.ui.util.BitmapCompressor;
import com.zaltatia.payment.ui.util.CameraUtil;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.GsonRequest;
import com.zaltatia.payment.ui.util.ImageFileCache;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.zaltatia.payment.ui.util.selectcity.ScrollerNumberPicker;
import com.c.a.a.f;
import com.leon.commons.util.StringUtil;
import com.leon.commons.util.UrlUtil;
import com.leon.commons.widget.RoundImageView;
import com.syh.pay.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 店铺设置，添加编辑店铺信息
 */

public class ShopSettingActivity extends BaseActivity2 implements View.OnClickListener {

	private TextView head_text_title, right_tv; // 标题
	private LoginData loginData; // 主对象LoginData
	private RoundImageView logoImageView; // 用户头像
	private TextView shopNameText; // 店铺名称
	private TextView weixinText; // 微信号
	private RelativeLayout gotoShopLayout; // 选择头像

	/**
	 * Created in onCreate and stopped in onDestroy; carries the shop-info request and the
	 * background image download.
	 */
	private RequestQueue requestQueue;

	private TextView addressHintText, commissionHintText, closeTimeText, takeOverTimeText, backgroundHintText,
			hint_content_tv;
	/** 自定义选择图片方法的dialog */
	private Dialog photoDialog;

	/** 自定义选择时间的dialog */
	private Dialog timeDialog;
	private Context mContext;
	/** 上传进度对话框 */
	private DialogHelper dialogUtil;
	/** 店铺信息 */
	private ShopInfo shopInfo = null;
	/**
	 * Order close time in whole hours; set from the server's seconds on load and from the picker's
	 * index plus one.
	 */
	private int hour;

	/**
	 * Request codes are matched in onActivityResult; REQUEST_BACKGROUND and PHOTO also serve as
	 * the imageType tag that steers uploadImage's callback.
	 */
	private final int REQUEST_TAKE_PHOTO = 0;
	private final int REQUEST_PICK_PHOTO = 1;
	private final int REQUEST_CROP = 6;
	private final int REQUEST_ADDRESS = 2;
	private final int REQUEST_BACKGROUND = 3;
	private final int COMMISSION = 4;
	private final int PHOTO = 5;

	/**
	 * The two URLs receive the server addresses returned by uploads; backgroundLocalPath holds the
	 * file path returned by the background screen and is passed back to it when that screen is
	 * reopened.
	 */
	private String backgroundUrl;
	private String logoUrl;
	private String backgroundLocalPath;

	/**
	 * backgroundChanged chooses between uploading the local file and re-downloading the current
	 * background; logoChanged lets validation pass without a server logo.
	 */
	private boolean backgroundChanged = false;
	private boolean logoChanged = false;
	private boolean addressChanged = false;



	/** 拍照保存路径 */
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_set_activity);
		mContext = this;
		requestQueue = Volley.newRequestQueue(mContext);
		initview();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}

	/**
	 * 设置页面初始化
	 */
	private void initview() {


		// Supplies the access_token and user id that loadShopInfo sends, so it must be read before
		// that request is built.
		loginData = SpManager.getInstance(this).getLoginData();

		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText("店铺设置");

		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setText("完成");
		right_tv.setOnClickListener(this);
		right_tv.setVisibility(View.VISIBLE);

		findViewById(R.id.head_img_left).setOnClickListener(this);


		logoImageView = (RoundImageView) findViewById(R.id.logo_iv);
		shopNameText = (TextView) findViewById(R.id.shop_name_et);
		weixinText = (TextView) findViewById(R.id.weixing_et);
		gotoShopLayout = (RelativeLayout) findViewById(R.id.linear_gotoshop);
		gotoShopLayout.setOnClickListener(this);
		findViewById(R.id.address_rl).setOnClickListener(this);
		findViewById(R.id.take_over_rl).setOnClickListener(this);
		findViewById(R.id.close_rl).setOnClickListener(this);
		findViewById(R.id.warrant_rl).setOnClickListener(this);
		findViewById(R.id.shop_background_rl).setOnClickListener(this);
		findViewById(R.id.commission_rl).setOnClickListener(this);

		takeOverTimeText = (TextView) findViewById(R.id.take_over_time_tv);
		closeTimeText = (TextView) findViewById(R.id.close_tv);
		addressHintText = (TextView) findViewById(R.id.address_hint_tv);
		commissionHintText = (TextView) findViewById(R.id.commission_hint_tv);
		backgroundHintText = (TextView) findViewById(R.id.background_hint_tv);


		// 调用图片方法的dialog
		initPhotoDialog();
		// The load is asynchronous; until it succeeds shopInfo stays null, and onClick blocks
		// every button that reads or writes it.
		loadShopInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Cancelled or failed results are ignored, so earlier edits stay as they were.
		if (resultCode == RESULT_OK) {

			// The bundle stays null when the result carries no intent; only the take-photo branch
			// does without it.
			Bundle bundle = null;
			if (intent != null) {
				bundle = intent.getExtras();
			}

			// 判断requestCode参数，区别当前结果是来自拍照还是从相册中选择
			switch (requestCode) {
			// The camera result itself is not read; the photo location is the path saved when the
			// capture started, and it is forwarded under "takephoto" to the crop screen.
			case REQUEST_TAKE_PHOTO:// 拍照

				Intent intent1 = new Intent(this, PhotoCutActivity.class);
				intent1.putExtra("takephoto", path);
				startActivityForResult(intent1, REQUEST_CROP);
				break;
			case REQUEST_PICK_PHOTO:// 选择本地图片
				// The gallery screen returns a list under "data"; only one image was requested, so
				// only the first entry is used.
				ArrayList<String> listimgpath = bundle.getStringArrayList("data");

				Intent intent2 = new Intent(this, PhotoCutActivity.class);
				intent2.putExtra("takephoto", listimgpath.get(0));
				startActivityForResult(intent2, REQUEST_CROP);
				break;
			case REQUEST_ADDRESS:
				// Address parts go straight into shopInfo and are sent later by submitShopInfo; a
				// missing key becomes an empty string.
				shopInfo.setProvince(bundle.getString("province", ""));
				shopInfo.setCity(bundle.getString("city", ""));
				shopInfo.setArea(bundle.getString("area", ""));
				shopInfo.setAddress(bundle.getString("address", ""));
				addressChanged = true;
				addressHintText.setText("已填写");
				break;
			case REQUEST_BACKGROUND:
				// Only the local path is kept here; the upload waits for the finish button.
				backgroundLocalPath = bundle.getString("background", "");
				backgroundChanged = true;
				break;
			case COMMISSION:
				// The rate defaults to 30.00 when absent; a market_status of 0 shows "not set" and
				// any other value shows "set".
				shopInfo.setCommission_rate_total(bundle.getFloat("commission_rate_total", 30.00f));
				int market_status = bundle.getInt("market_status", 0);
				shopInfo.setMarket_status(market_status);
				if (market_status == 0) {
					commissionHintText.setText("未设置");
				} else
					commissionHintText.setText("已设置");
				break;
			case REQUEST_CROP:// 裁剪后获取的数据
				// logoChanged is set only when the cropped file decodes, so a failed decode leaves
				// the earlier logo in the view.
				String path = intent.getStringExtra("photocutpath");
				Bitmap bitmap2 = BitmapCompressor.getSmallBitmap(path);
				if (bitmap2 != null) {
					logoImageView.setImageBitmap(bitmap2);
					logoChanged = true;
				}
				break;
			}
		}// 结果码为RESULT_OK时
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		Bundle bundle;

		int id = view.getId();
		// The photo buttons, back, warrant and take-over time do not touch shopInfo, so they stay
		// usable after a failed load.
		if (shopInfo == null && (id == R.id.right_tv || id == R.id.address_rl || id == R.id.shop_background_rl
				|| id == R.id.commission_rl || id == R.id.close_rl)) {
			Toast.makeText(mContext, "获取数据异常，请重新操作。", Toast.LENGTH_SHORT).show();
			return;
		}

		switch (view.getId()) {
		case R.id.linear_gotoshop: // 选择头像
			photoDialog.show();
			break;
		case R.id.cancle_tv: // 选择图片的取消按钮
			photoDialog.dismiss();
			break;
		case R.id.registertakephoto: // 拍照获取头像

			photoDialog.dismiss();
			// Keeps the capture path for the REQUEST_TAKE_PHOTO result.
			path = CameraUtil.capturePhoto(this, REQUEST_TAKE_PHOTO);
			break;
		case R.id.registerfromphone: // 本地获取图片
			photoDialog.dismiss();
			selectImageFromPhone(REQUEST_PICK_PHOTO);
			break;
		case R.id.right_tv:
			if (validateInput()) {
				// dialog() must run before any upload, because the upload callbacks write to
				// hint_content_tv, which it creates.
				dialog();
				// The logo is taken from whatever logoImageView shows, either the cropped image or
				// the one loaded from the server, so an unchanged logo is also saved as the
				// "photo" file and uploaded again.
				Bitmap bitmap = ((BitmapDrawable) (logoImageView.getDrawable())).getBitmap();

				File file = ImageFileCache.getInstance().saveBitmap("photo", bitmap);
				String localPath = file.getAbsolutePath();
				uploadImage(localPath, this, PHOTO);
			}
			break;
		case R.id.head_img_left:
			finish();
			break;
		case R.id.address_rl:
			intent = new Intent(this, DeliveryAddressActivity.class);
			bundle = new Bundle();
			// The current address is passed so that the address screen starts from the existing
			// values.
			bundle.putString("province", shopInfo.getProvince());
			bundle.putString("city", shopInfo.getCity());
			bundle.putString("area", shopInfo.getArea());
			bundle.putString("address", shopInfo.getAddress());
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_ADDRESS);
			break;
		case R.id.shop_background_rl:
			intent = new Intent(mContext, ShopBackgroundActivity.class);
			bundle = new Bundle();
			// Both the server background and any pending local file, plus the changed flag, are
			// handed over so the screen can show the pending choice.
			bundle.putString("background", shopInfo.getBackground());
			bundle.putBoolean("ischange", backgroundChanged);
			bundle.putString("backgroundPath", backgroundLocalPath);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_BACKGROUND);
			break;
		case R.id.take_over_rl:
			// The picker is rebuilt before each show: flag 0 lists take-over days and flag 1 lists
			// close hours.
			showTimePicker(0);
			timeDialog.show();
			break;
		case R.id.close_rl:
			showTimePicker(1);
			timeDialog.show();
			break;
		case R.id.commission_rl:
			intent = new Intent(mContext, OpenMarketActivity.class);
			bundle = new Bundle();
			// The current values are passed in; the edited ones return through the COMMISSION
			// branch.
			bundle.putFloat("commission_rate_total", shopInfo.getCommission_rate_total());
			bundle.putInt("market_status", shopInfo.getMarket_status());
			intent.putExtras(bundle);
			startActivityForResult(intent, COMMISSION);

			break;
		case R.id.warrant_rl:
			intent = new Intent(mContext, WarrantActivity.class);
			startActivity(intent);

		}
	}

	/**
	 * 验证输入
	 */
	private boolean validateInput() {


		// The checks run in order and only the first failure is reported. The logo and background
		// each pass if the server already has one or a new one was chosen; for example, an empty
		// server logo with a new crop passes. The shop name must not be empty.
		boolean flag = false;
		StringUtil stringUtil = StringUtil.getInstance();

		if (stringUtil.isEmpty(shopInfo.getLogo()) && !logoChanged) {
			Toast.makeText(mContext, "请店铺上传头像", Toast.LENGTH_SHORT).show();
		} else if (stringUtil.isEmpty(shopInfo.getBackground()) && !backgroundChanged) {
			Toast.makeText(mContext, "请店铺上传背景", Toast.LENGTH_SHORT).show();
		} else if (stringUtil.isEmpty(shopNameText.getText().toString())) {
			Toast.makeText(mContext, "请填写店铺名称", Toast.LENGTH_SHORT).show();
		} else
			flag = true;
		return flag;
	}

	private void showTimePicker(final int flag) {
		// A new dialog and view are built on every call, replacing the previous timeDialog.
		timeDialog = new Dialog(mContext, R.style.MyDialgoStyle);
		View dialog = LayoutInflater.from(mContext).inflate(R.layout.single_select_dialog, null);
		TextView confirmButton = (TextView) dialog.findViewById(R.id.confirm_tv);

		final ScrollerNumberPicker numberPicker = (ScrollerNumberPicker) dialog
				.findViewById(R.id.scrollerNumberPicker1);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timeDialog.dismiss();
				// A take-over choice only changes the label and never reaches shopInfo. For the
				// close time, the index plus one gives hours because the list starts at 1 hour;
				// index 2 gives 3 hours, which is stored as "10800" seconds.
				if (flag == 0) {
					takeOverTimeText.setText(numberPicker.getSelectedText());
				} else {
					closeTimeText.setText(numberPicker.getSelectedText());

					hour = numberPicker.getSelected() + 1;
					shopInfo.setOrder_close_time(hoursToSeconds(hour) + "");

				}
			}
		});

		ArrayList<String> data = new ArrayList<>();
		// The close-hour entries must stay in ascending order from 1 hour, or the index-plus-one
		// mapping gives wrong times.
		if (flag == 0) {
			data.add("3天");
			data.add("5天");
			data.add("7天");
			data.add("15天");
			data.add("20天");
		} else {
			data.add("1小时");
			data.add("2小时");
			data.add("3小时");
			data.add("4小时");
			data.add("5小时");
		}
		numberPicker.setData(data);
		// The picker always starts on the first entry, whatever the current value is.
		numberPicker.setDefault(0);

		Window dialogWindow = timeDialog.getWindow();
		dialogWindow.setContentView(dialog);
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 加载店铺信息
	 */
	private void loadShopInfo() {

		// Posts the credentials from getParams to the shop info endpoint, and Gson parses the
		// reply into Shop.
		GsonRequest shopRequest = new GsonRequest<Shop>(Request.Method.POST, AppConfig.serverUrl + "api.php?m=shop&a=info", Shop.class,
				new Response.Listener<Shop>() {
					@Override
					public void onResponse(Shop response) {

						handleShop(response);
					}

					public void handleShop(Shop shop) {
						// If the reply has no data, shopInfo stays null and onClick's guard keeps
						// blocking edits.
						shopInfo = shop.getData();
						if (shopInfo == null) {
							Toast.makeText(mContext, "获取数据异常，请重新操作。", Toast.LENGTH_LONG).show();
						} else {
							// 读取数据
							shopNameText.setText(shopInfo.getName());
							weixinText.setText(shopInfo.getWeixin());

							if (isAddressComplete(shopInfo.getProvince(), shopInfo.getCity(), shopInfo.getArea(),
									shopInfo.getAddress())) {
								addressHintText.setText("已填写");

							} else {
								addressHintText.setText("未填写");
							}
							if (shopInfo.getOrder_close_time() == null) {
								Toast.makeText(mContext, "获取订单关闭时间异常，请重新操作。", Toast.LENGTH_LONG).show();
							} else {
								// order_close_time is a decimal string of seconds, and parseInt
								// throws on anything else. Integer division truncates, so "7200"
								// gives 2 and "5400" gives 1; 0 shows "not set".
								hour = secondsToHours(Integer.parseInt(shopInfo.getOrder_close_time()));

								if (hour == 0) {
									closeTimeText.setText("未设置");
								} else {
									closeTimeText.setText(hour + "小时");
								}
								// The market, background and logo views are filled only when
								// order_close_time is present.
								if (shopInfo.getMarket_status() == 1) {
									commissionHintText.setText("已设置");
								} else {
									commissionHintText.setText("未设置");
								}
								if (!shopInfo.getBackground().equals("")) {
									backgroundHintText.setText("已上传");
								} else {
									backgroundHintText.setText("未上传");
								}
								// The logo is requested at 180 by 180 from the normalized URL.
								ImageLoader.getInstance().load(UrlUtil.normalizeUrl(shopInfo.getLogo()), 180, 180,
										logoImageView, 2);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.error("店铺信息 error:" + error.getMessage());
						Toast.makeText(mContext, "获取数据异常，请重新操作。", Toast.LENGTH_LONG).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("access_token", loginData.getAccess_token());
				params.put("usid", loginData.getProfile().getId());
				return params;
			}
		};
		requestQueue.add(shopRequest);
	}

	/**
	 * 选择图片方法的dialog，调用系统照相机，相册的
	 */
	private void initPhotoDialog() {
		// Built once and reused; its three buttons route to this activity's onClick.
		photoDialog = new Dialog(mContext, R.style.MyDialgoStyle);
		View dialog = LayoutInflater.from(mContext).inflate(R.layout.select_image, null);
		dialog.findViewById(R.id.registertakephoto).setOnClickListener(this);
		dialog.findViewById(R.id.registerfromphone).setOnClickListener(this);
		dialog.findViewById(R.id.cancle_tv).setOnClickListener(this);

		Window dialogWindow = photoDialog.getWindow();
		dialogWindow.setContentView(dialog);
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	}

	/**
	 * 从相册选择一张图片
	 * 
	 * @param requestCode 请求码
	 */
	private void selectImageFromPhone(int requestCode) {
		Intent intent1 = new Intent(this, GetImageFromMobile.class);
		Bundle bundle = new Bundle();
		// The "number" extra asks the gallery screen for one image.
		bundle.putInt("number", 1);
		intent1.putExtras(bundle);
		startActivityForResult(intent1, requestCode);
	}

	/**
	 * 地址填写是否完整
	 */
	private boolean isAddressComplete(String province, String city, String county, String address) {
		// The address counts as complete only when all four parts are non-empty.
		StringUtil stringUtil = StringUtil.getInstance();
		if (stringUtil.isEmpty(province) || stringUtil.isEmpty(city) || stringUtil.isEmpty(county)
				|| stringUtil.isEmpty(address))
			return false;
		return true;
	}

	private void uploadImage(String path, Context context, final int imageType) {
		// The file is sent with type "image"; the request goes through RemoteClient.
		UploadFile uploadFile = new UploadFile();
		uploadFile.setType("image");
		uploadFile.setFile(new File(path));
		RequestParam requestParam = new RequestParam(ApiUrls.fileUploadUrl, uploadFile, context, 23);
		RemoteClient.getInstance().request(requestParam, new RemoteClient.ResultCallback2() {
			@Override
			public void onSuccess(Object result) {
				ResultUrl resultUrl = (ResultUrl) result;
				// A PHOTO upload stores the logo URL and then moves on to a background upload; a
				// REQUEST_BACKGROUND upload stores its URL and submits. So every submit follows a
				// background upload, and an unchanged background is downloaded and uploaded again.
				if (imageType == REQUEST_BACKGROUND) {
					hint_content_tv.setText("上传背景");
					backgroundUrl = resultUrl.getUrl();
					shopInfo.setBackground(backgroundUrl);
					submitShopInfo();
				} else if (imageType == PHOTO) {
					logoUrl = resultUrl.getUrl();
					shopInfo.setLogo(logoUrl);
					if (backgroundChanged) {
						uploadImage(backgroundLocalPath, context, REQUEST_BACKGROUND);
					} else
						loadBackgroundImage(UrlUtil.normalizeUrl(shopInfo.getBackground()));
				}

			}

			@Override
			public void onFailure(String msg) {
				// Any upload failure ends the chain with nothing submitted and shows the failure
				// message.
				dialogUtil.dismiss();
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 提交店铺信息
	 */
	private void submitShopInfo() {
		hint_content_tv.setText("提交设置");
		// Sends the name and WeChat id from the text views and the other fields from shopInfo; the
		// take-over time and commission values are not included.
		f params = new f();
		params.put("name", shopNameText.getText().toString());
		params.put("weixin", weixinText.getText().toString());
		params.put("logo", shopInfo.getLogo());
		params.put("background", shopInfo.getBackground());
		params.put("province", shopInfo.getProvince());
		params.put("city", shopInfo.getCity());
		params.put("area", shopInfo.getArea());
		params.put("address", shopInfo.getAddress());
		params.put("order_close_time", shopInfo.getOrder_close_time());
		new JsonHttpClient<>(mContext, RcodeInfo.class).postRequest(ApiUrls.shopUpdateUrl, params, new JsonHttpClient.JsonCallback() {
			@Override
			public void onSuccess(Object result) {
				handleResult((RcodeInfo) result);
			}

			@Override
			public void onFailure(String msg) {
				if (dialogUtil.isShowing())
					dialogUtil.dismiss();
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}

			public void handleResult(RcodeInfo rcodeInfo) {
				if (dialogUtil.isShowing())
					dialogUtil.dismiss();
				Toast.makeText(mContext, rcodeInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
				// The activity closes after any successful response, showing the server's message
				// whatever it says.
				finish();
			}
		});

	}

	/**
	 * 加载背景图片
	 */
	private void loadBackgroundImage(String url) {
		// Volley decodes the image within 800 by 400 as ARGB_8888; it is then saved as the
		// "background" file and uploaded under the REQUEST_BACKGROUND tag.
		ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				onBitmapLoaded(response);
			}

			public void onBitmapLoaded(Bitmap bitmap) {
				File file = ImageFileCache.getInstance().saveBitmap("background", bitmap);
				String localPath = file.getAbsolutePath();
				uploadImage(localPath, mContext, REQUEST_BACKGROUND);
			}
		}, 800, 400, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.info("加载背景:" + error.getMessage());
				// A download failure stops the chain before any submit.
				if (dialogUtil.isShowing())
					dialogUtil.dismiss();
				Toast.makeText(mContext, "加载背景失败", Toast.LENGTH_SHORT).show();
			}
		});

		requestQueue.add(imageRequest);
	}

	/**
	 * 加载对话框
	 */
	private void dialog() {
		// Creates hint_content_tv, which the later steps relabel as the chain moves through
		// uploading and submitting.
		View view = LayoutInflater.from(ShopSettingActivity.this).inflate(R.layout.dialog_progress, null);
		hint_content_tv = (TextView) view.findViewById(R.id.hint_content_tv);
		hint_content_tv.setText("正在上传头像");
		dialogUtil = new DialogHelper(mContext, view);
	}

	/**
	 * 将小时转换成秒
	 * 
	 * @param hours
	 * @return
	 */
	private int hoursToSeconds(int hours) {
		// For example, 3 hours gives 3 × 60 × 60 = 10800 seconds.
		return hours * 60 * 60;
	}

	/**
	 * 将秒转换为小时
	 */
	private int secondsToHours(int seconds) {
		// Integer division drops the remainder; 5400 seconds gives 1, not 1.5.
		return seconds / 60 / 60;
	}


}
