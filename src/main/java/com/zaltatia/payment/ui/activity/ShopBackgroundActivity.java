/*
 * Lets the user replace a shop's background image with a photo from the camera or the album. Each
 * photo goes through PhotoCutActivity, and the cropped file path is returned as the "background"
 * result. On start it shows either a local cropped file (when ischange is true) or downloads the
 * remote url through Volley. onActivityResult forwards album and camera results into the crop
 * request. Only a crop result that decodes to a bitmap updates cutPath and sets hasChanged, and
 * hasChanged is what allows Save to return RESULT_OK.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.zaltatia.payment.ui.util.BitmapCompressor;
import com.zaltatia.payment.ui.util.CameraUtil;
import com.zaltatia.payment.ui.util.LogUtil;
import com.leon.commons.util.StringUtil;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.util.ArrayList;

/**
 * 店铺背景
 */
public class ShopBackgroundActivity extends BaseActivity2 implements
		View.OnClickListener {
	// 相册请求码
	private final int albumRequest = 0;
	// 相机获取照片
	private final int CAMERA = 1;
	// 裁剪
	private final int cropRequest = 2;
	private TextView head_text_title;
	private TextView saveTv;
	private String url;
	private Context mContext;
	private RequestQueue requestQueue;
	private ImageView backgroundIv;
	/**
	 * path holds the camera output file between capturePhoto and the CAMERA result; cutPath holds
	 * the latest accepted crop and starts as the backgroundPath extra.
	 */
	private String path, cutPath;
	/**
	 * Stays false until a crop is accepted, so Save cannot return the starting cutPath without a
	 * new crop.
	 */
	private boolean hasChanged = false;
	private boolean isChangeMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_background);
		mContext = this;
		requestQueue = Volley.newRequestQueue(mContext);
		initview();
	}

	private void initview() {
		Bundle bundle = getIntent().getExtras();
		url = bundle.getString("background", "");
		 cutPath=bundle.getString("backgroundPath","");
		isChangeMode = bundle.getBoolean("ischange", false);
        LogUtil.info("cutpath:"+cutPath);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText("店铺招牌");
		saveTv = (TextView) findViewById(R.id.right_tv);
		saveTv.setVisibility(View.VISIBLE);
		saveTv.setText("保存");
		saveTv.setOnClickListener(this);
		findViewById(R.id.camera_tv).setOnClickListener(this);
		
		findViewById(R.id.album_tv).setOnClickListener(this);
		backgroundIv = (ImageView) findViewById(R.id.background_iv);
		StringUtil util = StringUtil.getInstance();
		//在本地图片编辑过
		if(isChangeMode){
			if(!util.isEmpty(cutPath)){
				Bitmap bitmap = BitmapCompressor.getSmallBitmap(cutPath);
				backgroundIv.setImageBitmap(bitmap);
			}
		}else{
			if (!util.isEmpty(url)) {
				loadBackground(UrlUtil.normalizeUrl(url));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera_tv:
			// Kept in a field because the CAMERA result passes this path to the crop screen and
			// does not read the returned intent.
			path = CameraUtil.capturePhoto(this, CAMERA);
			break;
		case R.id.album_tv:
			openAlbum(albumRequest);
			break;
		case R.id.right_tv:
			if (hasChanged) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				LogUtil.info("cutpath:"+cutPath);
				bundle.putString("background", cutPath);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			} else
				Toast.makeText(mContext, "您没有修改背景,请修改后在保存",
						Toast.LENGTH_SHORT).show();

			break;
		case R.id.head_img_left:
			finish();
			break;

		}
	}

	// 进入相册选取图片
	private void openAlbum(int requestCode) {
		Intent intent = null;
		intent = new Intent(ShopBackgroundActivity.this,
					GetImageFromMobile.class);
	
		Bundle bundle = new Bundle();
		// number 1 asks the picker for a single image; the album result reads only the first path.
		bundle.putInt("number", 1);
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as a cancel, is ignored and leaves path, cutPath and
		// hasChanged as they were.
		if (resultCode == RESULT_OK) {
			Intent phocut = null;
			switch (requestCode) {
			// Album and camera results both go through the crop screen. Only the crop result
			// (cropRequest) changes cutPath.
			case albumRequest:// 相册请求
				ArrayList<String> paths = data.getExtras().getStringArrayList(
						"data");
				phocut = new Intent(ShopBackgroundActivity.this,
						PhotoCutActivity.class);
				phocut.putExtra("takephoto", paths.get(0));
				startActivityForResult(phocut, cropRequest);
				break;
			case CAMERA:
				phocut = new Intent(ShopBackgroundActivity.this,
						PhotoCutActivity.class);
				phocut.putExtra("takephoto", path);
				startActivityForResult(phocut, cropRequest);
				break;
			case cropRequest:
				String newCutPath = data.getStringExtra("photocutpath");
				Bitmap bitmap = BitmapCompressor.getSmallBitmap(newCutPath);
				// A crop path that does not decode leaves the previous image, cutPath and
				// hasChanged untouched.
				if(bitmap!=null){
					//修改背景
					cutPath = newCutPath;
					hasChanged = true;
					backgroundIv.setImageBitmap(bitmap);
				}
				
				break;
			}
		}
	}

	private void loadBackground(String url) {
		// Volley decodes the image to fit within 800 by 400 pixels in ARGB_8888 before onResponse
		// gets it.
		ImageRequest request = new ImageRequest(url,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						showBitmap(response);
					}

					public void showBitmap(Bitmap bitmap) {
						backgroundIv.setImageBitmap(bitmap);
					}
				},
				800, 400, Bitmap.Config.ARGB_8888,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.info("加载背景:" + error.getMessage());
						Toast.makeText(mContext, "加载背景失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
		requestQueue.add(request);
	}
}
