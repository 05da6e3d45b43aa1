/*
 * Shows the settings screen and routes taps on its rows. The header back image closes the screen,
 * and two rows open the feedback and about screens. The two agreement rows open a web-view screen
 * with a page and title passed in a Bundle. initview must run after setContentView so that the row
 * views exist.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.zaltatia.payment.ui.api.AppConstants;
import com.syh.pay.R;

public class SystemSettingActivity extends BaseActivity implements View.OnClickListener {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_setting_activity);
		initview();
	}
	
	/**
	 * 绑定ID并设置监听
	 */
	private void initview(){
		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.feedback_rl).setOnClickListener(this);
		findViewById(R.id.about_gyzx_rl).setOnClickListener(this);
		findViewById(R.id.register_agreement_rl).setOnClickListener(this);
		findViewById(R.id.lock_up_agreement_rl).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.head_img_left:
			finish();
			break;
		case R.id.feedback_rl:
			startIntent(SystemSettingActivity.this, FeedbackActivity.class);
			break;
		case R.id.about_gyzx_rl:
			startIntent(SystemSettingActivity.this, AboutGyzxActivity.class);
			break;
		case R.id.register_agreement_rl://注册协议
			// Both agreement rows follow one pattern: the target page goes under the key "url" and
			// the heading under "title", with the page taken from a different AppConstants field
			// for each row.
			Bundle bundle = new Bundle();
			bundle.putString("url",AppConstants.helpUrlTwo);
			bundle.putString("title","注册协议");
			startIntentPost(this, MyWeiViewActivity.class, bundle);
			break;
		case R.id.lock_up_agreement_rl://禁售协议
			Bundle bundle1 = new Bundle();
			bundle1.putString("url",AppConstants.helpUrlOne);
			bundle1.putString("title","禁售协议");
			startIntentPost(this, MyWeiViewActivity.class, bundle1);
			break;
		}
	}

}
