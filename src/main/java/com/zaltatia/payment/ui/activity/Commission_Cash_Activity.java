/*
 * onCreate finds the views before setData fills them, and setData depends on that order because it
 * writes straight into those fields. The avatar arrives asynchronously from RemoteClient; on
 * failure the callback does nothing and the logo stays as laid out.
 */
package com.zaltatia.payment.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.util.DateUtil;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

/**
 * 佣金提现记录详情：显示佣金列表传来的 name、money、time、url（头像），不访问网络取数据。
 */
public class Commission_Cash_Activity extends BaseActivity2 {

	private ImageView backButton, logoImage;
	private TextView text_title, nameText, moneyText, timeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commission_cash);
		initView();
		setData();
	}

	void initView() {
		backButton = (ImageView) findViewById(R.id.head_img_left);
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("提现详情");
		logoImage = (ImageView) findViewById(R.id.commission_cash_logo);
		nameText = (TextView) findViewById(R.id.commission_cash_name);
		moneyText = (TextView) findViewById(R.id.commission_cash_money);
		timeText = (TextView) findViewById(R.id.commission_cash_time);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	void setData() {
		// With no extras at all, getExtras returns null and the next line throws. A single missing
		// key shows as an empty name, or as the literal text null after a label.
		Bundle extras = getIntent().getExtras();
		nameText.setText(extras.getString("name"));
		moneyText.setText("提现金额：" + extras.getString("money"));
		timeText.setText("提现时间：" + DateUtil.formatTimestamp(extras.getString("time")));
		String url = extras.getString("url");
		// An absent or empty url skips the request altogether.
		if (url != null && !url.equals("")) {
			RemoteClient.getInstance().loadBitmap(UrlUtil.normalizeUrl(url),
					this, new RemoteClient.ResultCallback2() {

						@Override
						public void onSuccess(Object data) {
							// The loader hands the image over as Object, which is cast back to
							// Bitmap here.
							logoImage.setImageBitmap((Bitmap) data);
						}

						@Override
						public void onFailure(String message) {

						}
					});
		}
	}
}
