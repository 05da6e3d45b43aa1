/*
 * Collects three identity photos and submits them for review: the ID card front, the ID card back
 * and a photo of the user holding the ID card. Tapping a thumbnail stores its slot in CURRENT and
 * opens a bottom dialog offering a preview and, when the "flag" extra is true, a new photo; the
 * camera result maps back to that slot's path. Upload first checks that no thumbnail still shows
 * the icon_add placeholder, then runs the images through uploadImage and uploadHandler one after
 * another, storing each returned URL. After the third upload, commit posts the three URLs and
 * saves the returned profile. Any failure dismisses the progress dialog and clears the collected
 * URLs.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable.ConstantState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.api.AppConfig;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.FileInfo;
import com.zaltatia.payment.ui.info.LoginData;
import com.zaltatia.payment.ui.info.LoginInfo;
import com.zaltatia.payment.ui.info.User_profile;
import com.zaltatia.payment.ui.util.BitmapCompressor;
import com.zaltatia.payment.ui.util.CameraUtil;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.ImageFileCache;
import com.zaltatia.payment.ui.util.ImageUtils;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.zaltatia.payment.ui.util.LogUtil;
import com.c.a.a.f;
import com.leon.commons.util.StringUtil;
import com.leon.commons.util.UrlUtil;
import com.leon.commons.imgutil.ImageCache;
import com.leon.commons.imgutil.ImageSetter;
import com.syh.pay.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * 实名认证
 */
public class RealNameActivity extends BaseActivity2 implements View.OnClickListener {
	private ImageView previewIv;
	private ImageView frontIv;
	private ImageView bankIv;
	private ImageView inhandIv;
	private Dialog previewDialog;
	private Context mContext;
	private Dialog mDialog;
	private DialogHelper progressDialog;
	private TextView progressTv;
	/** 当前拍的第几张 */
	private int CURRENT = 0;
	/**
	 * File path returned by CameraUtil.capturePhoto for the latest capture; it is copied into the
	 * slot's path field only when the camera returns RESULT_OK.
	 */
	private String path;
	/**
	 * Read from the "flag" extra. When true, photos can be retaken and uploaded. When false,
	 * previews read the image-cache file derived from the normalized path instead of the path
	 * itself.
	 */
	private boolean editable = false;
	private String frontPath;
	private String backPath;
	private String inhandPath;
	/**
	 * Uploaded image URLs keyed by position as a string: "0" for the front, "1" for the back, "2"
	 * for the in-hand photo. commit reads all three, and every failure clears the map so a retry
	 * starts empty.
	 */
	private HashMap<String, String> imagePaths = new HashMap<String, String>();
	/**
	 * The Handler that uses this callback is built during construction of the activity, so the
	 * callback runs on the main thread. msg.what carries the position and msg.obj the re-saved
	 * File, which is posted to fileUploadUrl.
	 */
	private Handler.Callback uploadCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			final File file = (File) msg.obj;
			final int position = msg.what;

			f params = new f();
			params.put("type", "image");
			try {
				params.b("file", file);
				JsonHttpClient<FileInfo> client = new JsonHttpClient<FileInfo>(
						mContext, FileInfo.class);
				client.postRequest(ApiUrls.fileUploadUrl, params,
						new JsonHttpClient.JsonCallback() {
							@Override
							public void onSuccess(Object result) {
								FileInfo info = (FileInfo) result;
								handleFileResult(info);
							}

							@Override
							public void onFailure(String error) {
								Toast.makeText(mContext, error,
										Toast.LENGTH_SHORT).show();
								progressDialog.dismiss();
								imagePaths.clear();
							}

							// Only result code 10000 counts as success. Success at position 0 or 1
							// updates the progress text and starts the next upload; success at
							// position 2 calls commit. Any other code aborts the chain.
							public void handleFileResult(FileInfo info) {
								if (info.getResult().getCode() == 10000) {
									imagePaths.put(position + "", info
											.getData().getUrl());
									switch (position) {
									case 0:
										progressTv.setText("正在上传照片  2/3");
										uploadImage(1, backPath);

										break;

									case 1:
										progressTv.setText("正在上传照片  3/3");
										uploadImage(2, inhandPath);

										break;
									case 2:
										commit();
										break;
									}
								} else {
									Toast.makeText(mContext, "如需更改，请重新拍照后上传",
											Toast.LENGTH_SHORT).show();
									progressDialog.dismiss();
									imagePaths.clear();
								}
							}
						});
			} catch (FileNotFoundException e) {
				Toast.makeText(mContext, "上传图片失败失败", Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
				imagePaths.clear();
				e.printStackTrace();
			}
			// Returning false also lets the Handler's own handleMessage run, and the plain Handler
			// used here does nothing in it.
			return false;
		}
	};
	private Handler uploadHandler = new Handler(uploadCallback);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_name_activity);
		mContext = this;
		initview();
	}

	private void initview() {
		Bundle bundle = getIntent().getExtras();
		// Extras are required: the flag and all three paths are read from this bundle.
		editable = bundle.getBoolean("flag", false);

		// Must come after editable is read, because dialog() decides from it whether the
		// take-photo option is shown.
		dialog();
		ImageView leftBtn = (ImageView) findViewById(R.id.head_img_left);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setImageResource(R.drawable.previous);
		leftBtn.setOnClickListener(this);
		TextView righttv = (TextView) findViewById(R.id.right_tv);
		righttv.setOnClickListener(this);
		righttv.setText("上传");
		// 查看大图片
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View layout = inflater.inflate(R.layout.previewdialog, null);
		previewIv = (ImageView) layout.findViewById(R.id.preview_iv);
		previewIv.setOnClickListener(this);
		previewDialog = new Dialog(RealNameActivity.this, R.style.MyDialgoStyle);
		Window window2 = previewDialog.getWindow();
		window2.setContentView(layout);
		window2.setGravity(Gravity.CENTER);
		window2.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// 标题
		((TextView) findViewById(R.id.head_text_title)).setText(getResources()
				.getString(R.string.real_name_title));
		// 正面
		frontIv = (ImageView) findViewById(R.id.front_iv);
		frontIv.setOnClickListener(this);
		// 背面
		bankIv = (ImageView) findViewById(R.id.bank_iv);
		bankIv.setOnClickListener(this);
		// 手持身份证正面
		inhandIv = (ImageView) findViewById(R.id.inhand_iv);
		inhandIv.setOnClickListener(this);
		// 拍照示例
		findViewById(R.id.real_name_linear).setOnClickListener(this);
		frontPath = bundle.getString("frontPath", "");
		backPath = bundle.getString("backPath", "");
		inhandPath = bundle.getString("inhandPath", "");
		LogUtil.error("mFrontPath" + frontPath);
		// In editable mode, empty paths are skipped so their thumbnails keep the placeholder,
		// which allPhotosTaken relies on. Read-only mode loads all three paths unconditionally.
		if (editable) {
			StringUtil strUtil = StringUtil.getInstance();
			righttv.setVisibility(View.VISIBLE);
			if (!strUtil.isEmpty(frontPath)) {
				loadImage(frontPath, frontIv);
			}
			if (!strUtil.isEmpty(backPath)) {
				loadImage(backPath, bankIv);
			}
			if (!strUtil.isEmpty(inhandPath)) {
				loadImage(inhandPath, inhandIv);
			}
		} else {
			loadImage(frontPath, frontIv);
			loadImage(backPath, bankIv);
			loadImage(inhandPath, inhandIv);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request codes 1, 3 and 4 are the CURRENT values passed by tackpicture, and path was
		// set there before the camera opened.
		if (resultCode == RESULT_OK) { // 判断结果,如果返回不是RESULT_OK,相当于没拍
			switch (requestCode) {
			case 1:
				showCapturedImage(frontIv);
				frontPath = path;
				break;
			case 3:
				showCapturedImage(bankIv);
				backPath = path;
				break;

			case 4:
				showCapturedImage(inhandIv);
				inhandPath = path;
				break;
			}
		}

	}

	/**
	 * 显示新拍的照片
	 */
	private void showCapturedImage(ImageView imageView) {
		// If decoding returns null, the thumbnail keeps its old drawable, so allPhotosTaken can
		// still report a missing photo even though the slot path was updated.
		Bitmap bm = ImageFileCache.getInstance().loadBitmapFromPath(path);
		if (bm != null) {
			imageView.setImageBitmap(bm);
		}
	}

	/**
	 * 对话框
	 */
	private void dialog() {
		mDialog = new Dialog(RealNameActivity.this, R.style.MyDialgoStyle);
		Window window = mDialog.getWindow();
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.editshop_dialog, null);
		TextView preview = (TextView) layout.findViewById(R.id.shop_preview_tv);
		preview.setText("图片预览");
		preview.setOnClickListener(this);

		TextView tackpicture = (TextView) layout
				.findViewById(R.id.edit_shop_tv);
		if (editable) {
			tackpicture.setVisibility(View.VISIBLE);
			tackpicture.setText("拍照");
			tackpicture.setOnClickListener(this);
		} else {
			tackpicture.setVisibility(View.GONE);
		}
		layout.findViewById(R.id.cancle_tv).setOnClickListener(this);
		window.setContentView(layout);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.front_iv:
			CURRENT = 1;
			mDialog.show();
			break;
		case R.id.bank_iv:
			CURRENT = 3;
			mDialog.show();
			break;
		case R.id.inhand_iv:
			CURRENT = 4;
			mDialog.show();
			break;
		case R.id.real_name_linear:
			startIntent(this, ExampleActivity.class);
			break;
		case R.id.cancle_tv:
			mDialog.dismiss();
			break;
		case R.id.preview_iv:
			previewDialog.dismiss();
			break;
		case R.id.head_img_left:
			finish();
			break;
		case R.id.edit_shop_tv:
			tackpicture();
			break;
		case R.id.shop_preview_tv:
			ImageView currentIv = null;
			// In read-only mode the preview decodes the cache file named from the normalized URL.
			// In editable mode it decodes the stored path directly.
			switch (CURRENT) {
			case 1:
				currentIv = frontIv;
				if (!StringUtil.getInstance().isEmpty(frontPath)) {
					if (!editable) {
						String filePath = ImageCache.getCacheDirPath(mContext,
								AppConfig.imageCacheDir)
								+ "/"
								+ ImageCache.getCacheFileName(UrlUtil
										.normalizeUrl(frontPath));
						loadPreview(filePath, previewIv);
					} else {
						loadPreview(frontPath, previewIv);
					}
				}
				break;
			case 3:
				currentIv = bankIv;
				if (!StringUtil.getInstance().isEmpty(backPath)) {
					if (!editable) {
						String filePath = ImageCache.getCacheDirPath(mContext,
								AppConfig.imageCacheDir)
								+ "/"
								+ ImageCache.getCacheFileName(UrlUtil
										.normalizeUrl(backPath));
						loadPreview(filePath, previewIv);
					} else {
						loadPreview(backPath, previewIv);
					}
				}
				break;
			case 4:
				currentIv = inhandIv;
				if (!StringUtil.getInstance().isEmpty(inhandPath)) {
					if (!editable) {
						String filePath = ImageCache.getCacheDirPath(mContext,
								AppConfig.imageCacheDir)
								+ "/"
								+ ImageCache.getCacheFileName(UrlUtil
										.normalizeUrl(inhandPath));
						loadPreview(filePath, previewIv);
					} else {
						loadPreview(inhandPath, previewIv);
					}
				}
				break;
			}
			// The preview opens only when the slot's thumbnail no longer shares the icon_add
			// placeholder's ConstantState; otherwise the user is asked to pick an image first.
			if (currentIv != null
					&& !currentIv.getDrawable()
							.getConstantState()
							.equals(getResources().getDrawable(
									R.drawable.icon_add).getConstantState())) {
				mDialog.dismiss();
				previewDialog.show();
			} else {
				Toast.makeText(mContext, "请先选择图片", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.right_tv:
			// Only position 0 starts here. Positions 1 and 2 are started from handleFileResult, so
			// the uploads run strictly in sequence and never in parallel.
			if (allPhotosTaken()) {
				showUploadDialog();
				uploadImage(0, frontPath);
			}
			break;
		}
	}

	/**
	 * 判断照片是否全部拍完
	 */
	private boolean allPhotosTaken() {
		// Checks the front, back and in-hand thumbnails in that order and shows a toast for the
		// first one that still shows the placeholder. It also returns false if the placeholder has
		// no ConstantState.
		boolean ifDone = false;

		ConstantState constantState = getResources()
				.getDrawable(R.drawable.icon_add).getConstantState();

		if (constantState != null) {

			if (frontIv.getDrawable().getConstantState()
					.equals(constantState)) {
				Toast.makeText(this, "请先拍身份证正面和银行卡正面照片",
						Toast.LENGTH_SHORT).show();

			} else if (bankIv.getDrawable().getConstantState()
					.equals(constantState)) {
				Toast.makeText(this, "请先拍身份证背面和银行卡背面照片",
						Toast.LENGTH_SHORT).show();
			} else if (inhandIv.getDrawable().getConstantState()
					.equals(constantState)) {
				Toast.makeText(this, "请先拍手持身份证正面照", Toast.LENGTH_SHORT)
						.show();
			} else {
				ifDone = true;
			}

		}

		return ifDone;
	}

	/**
	 * 对话框
	 */
	private void showUploadDialog() {
		View layout = LayoutInflater.from(this).inflate(
				R.layout.dialog_progress, null);
		progressTv = (TextView) layout.findViewById(R.id.hint_content_tv);
		progressTv.setText("正在上传图片  1/3");

		// progressTv must be assigned here before any upload, because handleFileResult updates its
		// text between uploads.
		progressDialog = new DialogHelper(this, layout);
	}

	/**
	 * Decoding and saving run on a new thread to keep file work off the main thread; position 1,
	 * for example, is saved as "/image1.png". The resulting Message goes to uploadHandler, so the
	 * network request and UI updates happen on the main thread.
	 */
	private void uploadImage(final int position, final String path) {
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = ImageFileCache.getInstance()
						.loadBitmapFromPath(path);
				File saveBitmap = ImageFileCache.getInstance().saveBitmap(
						"/image" + position + ".png", bitmap);
				Message msg = new Message();
				msg.obj = saveBitmap;
				msg.what = position;
				uploadHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Posts the three stored URLs as card_front, card_back and card_hand. On code 10000 it updates
	 * the saved login data, returns RESULT_OK, finishes this screen and also finishes
	 * New_MyUpdateActivity if that field is set.
	 */
	private void commit() {
		f params = new f();

		params.put("card_front", imagePaths.get("0"));
		params.put("card_back", imagePaths.get("1"));
		params.put("card_hand", imagePaths.get("2"));

		JsonHttpClient<LoginInfo> client = new JsonHttpClient<LoginInfo>(
				mContext, LoginInfo.class);

		client.postRequest(ApiUrls.fileProfileUrl, params, new JsonHttpClient.JsonCallback() {

			@Override
			public void onSuccess(Object result) {
				LoginInfo info = (LoginInfo) result;
				handleLoginResult(info);
			}

			@Override
			public void onFailure(String error) {
				Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				imagePaths.clear();
			}

			public void handleLoginResult(LoginInfo info) {
				if (info.getResult().getCode() == 10000) {
					progressDialog.dismiss();
					User_profile profile = info.getData().getProfile();
					LoginData loginData = SpManager.getInstance(mContext)
							.getLoginData();
					// The returned profile replaces the one inside the stored login data, so later
					// reads through SpManager see the new profile.
					loginData.setProfile(profile);
					SpManager.getInstance(mContext).saveLoginData(loginData);
					Toast.makeText(mContext, "认证资料上传成功，请等待审核结果！",
							Toast.LENGTH_SHORT).show();
					Bundle mBundle = new Bundle();

					Intent intent = new Intent();
					intent.putExtras(mBundle);
					setResult(RESULT_OK, intent);
					finish();
					if (New_MyUpdateActivity.activity != null) {
						New_MyUpdateActivity.activity.finish();
					}

				} else {
					Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
					imagePaths.clear();
				}
			}
		});
	}

	private void tackpicture() {
		// CURRENT is passed as the request code so that onActivityResult knows which slot the
		// capture at path belongs to.
		path = CameraUtil.capturePhoto(this, CURRENT);
		mDialog.dismiss();
	}

	/**
	 * Decodes in two passes: the first reads only the bounds, the inSampleSize is computed for a
	 * 480x800 target, and the second decodes the reduced bitmap. The bitmap is then rotated by the
	 * photo's recorded orientation.
	 */
	private void loadPreview(String filePath, ImageView previewIv) {
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, bitmapOptions);
		bitmapOptions.inSampleSize = BitmapCompressor.calculateInSampleSize(
				bitmapOptions, 480, 800);
		bitmapOptions.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, bitmapOptions);
		bitmap = ImageUtils.rotateBitmap(bitmap,
				ImageUtils.getPhotoDegree(filePath));
		previewIv.setImageBitmap(bitmap);

	}

	/**
	 * Normalizes the path and then lets ImageSetter load it into the view at a 400x800 size.
	 */
	private void loadImage(String path, ImageView view) {
		ImageSetter.setImageWithSize(mContext, UrlUtil.normalizeUrl(path),
				view, 400, 800);
	}
}
