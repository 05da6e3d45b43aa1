/*
 * Shows the installed app version name and lets the user start an update check through
 * UpdateChecker. The header back arrow closes the screen.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.util.UpdateChecker;
import com.leon.commons.util.AppInfo;
import com.syh.pay.R;

public class UpdataAppActivity extends BaseActivity2 implements View.OnClickListener {
	private TextView versionText;// 版本名称
	private LinearLayout checkUpdateLayout;// 检查更新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_updata_app);

		versionText = (TextView) findViewById(R.id.versionname_tv);
		// append keeps whatever text the layout already gives versionname_tv and adds the version
		// name after it.
		versionText.append(AppInfo.getVersionName(UpdataAppActivity.this));

		checkUpdateLayout = (LinearLayout) findViewById(R.id.checkupdata_ly);
		checkUpdateLayout.setOnClickListener(this);
		
		TextView head_text_title=(TextView) findViewById(R.id.head_text_title);
		head_text_title.setText("版本更新");
		
		ImageView head_img_left=(ImageView) findViewById(R.id.head_img_left);
		head_img_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkupdata_ly: 
			// UpdateChecker is a shared instance. Each tap on the row calls checkUpdate with this
			// activity and true.
			final UpdateChecker checker = UpdateChecker.getInstance();
			checker.checkUpdate(this, true);   
			break;
		case R.id.head_img_left:
			finish();
			break;
		default:
			break;
		}
	}
}
