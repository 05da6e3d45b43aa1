/*
 * Explains how to photograph identity card pages. When opened with flag true, it offers a button
 * that passes the existing photo paths on to RealNameActivity. When that screen returns RESULT_OK,
 * the new paths are read from the stored login data rather than from the returned intent, and are
 * handed back to the caller with RESULT_OK.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.LoginData;
import com.zaltatia.payment.ui.info.User_authInfo;
import com.syh.pay.R;

/**
 * 拍照示例：说明身份证正面、背面、手持身份证照片的拍法。
 * 以 flag=true 打开时（资料不全），可从这里去拍照上传（RealNameActivity），
 * 上传成功后以 frontPath、backPath、inhandPath、videoPath 返回已上传的照片地址（RESULT_OK）。
 */
public class ExampleActivity extends BaseActivity2 implements View.OnClickListener {

	private Context mContext;
	private Button takeButton;
	private boolean flag = false;
	/**
	 * Request code that onActivityResult matches to recognise the upload result.
	 */
	private final int REAL_NAME = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_example);
		mContext = this;
		initview();
	}

	private void initview() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			flag = extras.getBoolean("flag", false);
		}
		findViewById(R.id.head_img_left).setOnClickListener(this);
		((TextView) findViewById(R.id.head_text_title)).setText("拍照示例");
		takeButton = (Button) findViewById(R.id.example_take_btn);
		takeButton.setOnClickListener(this);
		// Without flag the screen is only an example and gives no way to start an upload.
		takeButton.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.example_take_btn: {
			// 带上已有的照片地址去拍照上传
			Bundle extras = getIntent().getExtras();
			Bundle bundle = new Bundle();
			// flag true is passed on to RealNameActivity as well.
			bundle.putBoolean("flag", true);
			// These paths come from the extras this screen was opened with; any missing path is
			// sent as "".
			bundle.putString("frontPath", extras.getString("frontPath", ""));
			bundle.putString("backPath", extras.getString("backPath", ""));
			bundle.putString("inhandPath", extras.getString("inhandPath", ""));
			Intent intent = new Intent(mContext, RealNameActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, REAL_NAME);
			break;
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the upload is cancelled or not successful, this screen stays open and sets no
		// result.
		if (requestCode == REAL_NAME && resultCode == RESULT_OK) {
			// 上传成功后新的认证资料已存入登录信息
			Bundle bundle = new Bundle();
			LoginData loginData = SpManager.getInstance(mContext).getLoginData();
			User_authInfo authInfo = null;
			if (loginData != null && loginData.getProfile() != null) {
				authInfo = loginData.getProfile().getAuth_file();
			}
			// When no auth info is stored, RESULT_OK is still returned, with an empty bundle that
			// has no path keys.
			if (authInfo != null) {
				bundle.putString("frontPath", authInfo.getCard_front());
				bundle.putString("backPath", authInfo.getCard_back());
				bundle.putString("inhandPath", authInfo.getCard_hand());
				bundle.putString("videoPath", authInfo.getVideo());
			}
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
