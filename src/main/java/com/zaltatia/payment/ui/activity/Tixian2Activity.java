/*
 * Shows a settlement result from two intent extras: "getmoney" as plain text and "money" in red
 * inside an "actual amount received" sentence. The header back arrow is hidden, and the
 * layout_fanhui area is the way to close the screen.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.syh.pay.R;

public class Tixian2Activity extends Activity implements View.OnClickListener {
	private TextView text_title, moneyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian2);

		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("结算");
		findViewById(R.id.head_img_left).setVisibility(View.GONE);
		findViewById(R.id.imageView1).setOnClickListener(this);
		findViewById(R.id.layout_fanhui).setOnClickListener(this);

		Intent intent = getIntent();
		// getExtras() returns null when the launching intent carries no extras, so callers must
		// supply both "getmoney" and "money".
		String getMoney = intent.getExtras().getString("getmoney");
		TextView textView4=(TextView)findViewById(R.id.textView4);
		textView4.setText(getMoney);

		moneyText = (TextView) findViewById(R.id.text1_money);
		// The amount is wrapped in a font tag and rendered through Html.fromHtml so that only the
		// number shows in red.
		moneyText.setText(Html
				.fromHtml("实际到账<font color=#ff0000>"
						+ intent.getExtras().getString("money")+"</font>元"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fanhui:
			goBack();
			break;

		default:
			break;
		}
	}

	private void goBack() {
		this.finish();
	}
}
