/*
 * Presents a "更多服务" menu in which each row opens another screen, the header shows the installed
 * version name, and an account status label is coloured from the stored login profile. The back
 * image and the six rows all go to onClick, which starts the matching activity by view id, while
 * the back image finishes this one.
 */
package com.obdavio.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.activity.CollectActivity;
import com.zaltatia.payment.ui.activity.FeedbackActivity;
import com.zaltatia.payment.ui.activity.MyWeiViewActivity;
import com.zaltatia.payment.ui.activity.RegisterActivity;
import com.zaltatia.payment.ui.activity.SystemSettingActivity;
import com.zaltatia.payment.ui.activity.UpdataAppActivity;
import com.zaltatia.payment.ui.api.SpManager;
import com.leon.commons.util.AppInfo;
import com.syh.pay.R;

public class MyMoreInfoMeActivity extends BaseActivity2 implements
		View.OnClickListener {

	private static final String KEY_URL = "url";

	private static final String KEY_TITLE = "title";
	private MyMoreInfoMeActivity context;
	private String localVersionName;
	private SpManager mSpConing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_more_info);
		this.context = this;
		// The version name is read before initView, which writes it into the version label.
		localVersionName = AppInfo.getVersionName(this);
		initView();
	}

	private LinearLayout ll;
	private TextView text, mmi_tx_anquan;

	private void initView() {
		((TextView) findViewById(R.id.head_text_title)).setText("更多服务");

		findViewById(R.id.head_img_left).setOnClickListener(this);
		// ll is reused for each row only to attach the click listener, so after initView it refers
		// to the address row.
		ll = (LinearLayout) findViewById(R.id.mmi_ll_ofme);
		ll.setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.mmi_shengji);
		ll.setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.mmi_jj_myshouchuang);
		ll.setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.mmi_ll_feedback);
		ll.setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.mmi_ll_mima);
		ll.setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.mmi_ll_addr);
		ll.setOnClickListener(this);
		text = (TextView) findViewById(R.id.mmi_tx_version);
		text.setText(localVersionName);
		mmi_tx_anquan = (TextView) findViewById(R.id.mmi_tx_anquan);
		mSpConing = SpManager.getInstance(this);
		// The stored login profile's status_split decides the label: exactly "1" shows a green 正常,
		// and any other value, including null, shows a red 冻结.
		String flag = mSpConing.getLoginData().getProfile().getStatus_split();
		if (flag != null && flag.equals("1")) {
			mmi_tx_anquan.setTextColor(getResources().getColor(R.color.green));
			mmi_tx_anquan.setText("正常");
		} else {
			mmi_tx_anquan.setTextColor(getResources().getColor(R.color.red));
			mmi_tx_anquan.setText("冻结");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.mmi_ll_ofme:
			startIntent(this, SystemSettingActivity.class);
			break;
		case R.id.mmi_jj_myshouchuang:
			startIntent(this, CollectActivity.class);
			break;
		case R.id.mmi_shengji:
			// 点击升级
			startIntent(context, UpdataAppActivity.class);
			break;
		// 反馈
		case R.id.mmi_ll_feedback:
			startIntent(this, FeedbackActivity.class);
			break;
		case R.id.mmi_ll_mima:
			// The password row reuses the registration screen and passes register = 2 in the
			// extras bundle.
			Intent mRegister = new Intent(this, RegisterActivity.class);
			Bundle extra = new Bundle();
			extra.putInt("register", 2);
			mRegister.putExtras(extra);
			startActivity(mRegister);

			break;
		case R.id.mmi_ll_addr:
			// The address row is started with a plain Intent rather than the base class's
			// startIntent helper used by the other rows.
			startActivity(new Intent(this, AddressInfoActivity.class));
			break;
		}
	}

	private void gotoWebView(final String url, final String text) {
		if (!TextUtils.isEmpty(url)) {
			String title = text == null ? "" : text;
			Bundle extra = new Bundle();
			extra.putString(KEY_URL, url);
			extra.putString(KEY_TITLE, title);
			startIntentPost(this, MyWeiViewActivity.class, extra);
		}
	}

}
