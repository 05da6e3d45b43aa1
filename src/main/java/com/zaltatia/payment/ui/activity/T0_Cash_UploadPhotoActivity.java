/*
 * Collects camera photos, lists them with a full-screen preview on tap, and uploads them merged
 * into one image for a cash request. Taking a photo stores the target path in the static photoPath
 * before the camera starts. onActivityResult appends that path to photoPaths, a list the adapter
 * shares. Uploading merges photoPaths through ImageUtils and sends the file with merchant,
 * binding, date and key values from the launching Intent. Success and failure both end in a result
 * dialog whose confirm closes the screen.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.payment.ui.adapter.UploadPhotoAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.T0_Request_Cash_Info;
import com.zaltatia.payment.ui.util.CameraUtil;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.ImageFileCache;
import com.zaltatia.payment.ui.util.ImageUtils;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.syh.pay.R;

import java.io.File;
import java.util.ArrayList;

public class T0_Cash_UploadPhotoActivity extends BaseActivity implements View.OnClickListener {

	private ImageView takePhotoView;
	private ImageView uploadPhotoView;
	private ListView photoListView;
	/**
	 * Saved in onSaveInstanceState and restored in onCreate, so the path set before the camera
	 * starts is still available when its result arrives.
	 */
	private static String photoPath;
	private UploadPhotoAdapter photoAdapter;
	/**
	 * Shared by reference with photoAdapter, so an add here followed by notifyDataSetChanged is
	 * enough to refresh the list.
	 */
	private ArrayList<String> photoPaths = new ArrayList<String>();
	private Dialog previewDialog;
	private ImageView previewImageView;
	private DialogHelper dialogUtil;
	/**
	 * Passed unchanged to CameraUtil.capturePhoto; this class never reassigns it.
	 */
	private int flag = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t0_uploadphoto);
		// Only a non-null saved path overwrites the static value.
		if (savedInstanceState != null && savedInstanceState.getString("photoPath") != null) {
			photoPath = savedInstanceState.getString("photoPath");
		}
		initViews();
	}

	/*
	 * 初始化界面
	 */
	private void initViews() {
		((TextView) findViewById(R.id.head_text_title)).setText(getString(R.string.t0_upload_photo));
		takePhotoView = (ImageView) findViewById(R.id.take_photo_iv);
		takePhotoView.setOnClickListener(this);
		uploadPhotoView = (ImageView) findViewById(R.id.upload_photo_iv);
		uploadPhotoView.setOnClickListener(this);
		photoListView = (ListView) findViewById(R.id.photo_lv);
		photoAdapter = new UploadPhotoAdapter(this, photoPaths);
		photoListView.setAdapter(photoAdapter);
		photoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showPreview(photoPaths.get(position));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_photo_iv:
			photoPath = CameraUtil.capturePhoto(T0_Cash_UploadPhotoActivity.this, flag);
			break;
		case R.id.upload_photo_iv:
			// An empty list only shows a toast, and no request is sent.
			if (photoPaths.isEmpty()) {
				ShowToast(this, getString(R.string.t0_upload_photo_null));
			} else {
				showProgress(true);
				// This local photoPath holds the merged file and shadows the static field, which
				// stays unchanged.
				String photoPath = ImageUtils.mergeImages(photoPaths, this);
				uploadPhoto(photoPath);
			}
			break;
		}
	}

	/**
	 * 显示请求等待界面
	 * 
	 * @param flag
	 */
	private void showProgress(boolean flag) {
		// true shows the overlay with the uploading text; false only hides the overlay.
		if (flag) {
			// 显示进度条
			findViewById(R.id.order_progress).setVisibility(View.VISIBLE);
			// 进度条提示文字
			((TextView) findViewById(R.id.hint_content_tv)).setText(getString(R.string.t0_uploading));
		} else {
			findViewById(R.id.order_progress).setVisibility(View.GONE);
		}
	}

	/**
	 * 图片上传
	 * 
	 * @param photoPath
	 *            图片本地路径
	 */
	private void uploadPhoto(String photoPath) {
		File photoFile = new File(photoPath);
		T0_Request_Cash_Info requestInfo = new T0_Request_Cash_Info();
		requestInfo.setMchtNo(getIntent().getStringExtra("mchtNo"));
		requestInfo.setBindUUID(getIntent().getStringExtra("bindUUID"));
		requestInfo.setInstDate(getIntent().getStringExtra("instDate"));
		requestInfo.setKeyRsp(getIntent().getStringExtra("keyRsp"));
		// The merged image goes as a File; the other four values are Intent extras, and
		// getStringExtra gives null for any the caller did not supply.
		requestInfo.setTradeCashFile(photoFile);

		RequestParam param = new RequestParam(ApiUrls.tradeCashUrl, requestInfo, this, 87);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

			@Override
			public void onSuccess(Object t) {
				// The success result is cast to String, and both outcomes share showUploadResult.
				showUploadResult((String) t);
			}

			@Override
			public void onFailure(String t) {
				showUploadResult(t);
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result appends the current photoPath whatever the request code; a cancelled
		// capture adds nothing.
		if (resultCode == RESULT_OK) {
			photoPaths.add(photoPath);
			photoAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 显示图片预览
	 * 
	 * @param photoPath
	 *            图片本地路径
	 */
	private void showPreview(String photoPath) {
		// Loads the bitmap through the shared ImageFileCache and shows a mutable ARGB_8888 copy; a
		// new dialog is built on each tap.
		Bitmap photo = ImageFileCache.getInstance().loadBitmapFromPath(photoPath).copy(Bitmap.Config.ARGB_8888, true);
		View previewView = LayoutInflater.from(this).inflate(R.layout.previewdialog, null);
		previewImageView = (ImageView) previewView.findViewById(R.id.preview_iv);
		previewDialog = new Dialog(this, R.style.PhotoPreviewStyle);
		Window window = previewDialog.getWindow();
		window.setContentView(previewView);
		window.setGravity(Gravity.CENTER);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		previewImageView.setImageBitmap(photo);
		previewDialog.show();
	}

	/**
	 * 显示图片提交结果
	 * 
	 * @param result
	 */
	private void showUploadResult(final String result) {
		// Hides the progress overlay before the dialog appears.
		showProgress(false);

		dialogUtil = new DialogHelper(this, result, 1, new DialogHelper.OnDialogClickListener() {
			@Override
			public void confirm() {
				T0_Cash_UploadPhotoActivity.this.finish();
			}

			@Override
			public void cancle() {
			}
		});
	}

}
