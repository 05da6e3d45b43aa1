/*
 * Shows the result of a paid QR-code order, reading the "sn" and "amount" extras from the
 * launching Intent. The order number gets an "OF" prefix and the amount, given in minor units, is
 * rendered as a decimal followed by "元". Both the confirm button and the Back key call
 * finishAllPayPages, which closes this screen and every other payment screen held in a static
 * field.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.syh.pay.R;

import java.text.DecimalFormat;

/**
 * 二维码收款 已收款界面
 */
public class QRPay_ResultActivity extends BaseActivity2 implements
		View.OnClickListener {

	private TextView orderNumberTv,orderMoneyTv,confirmTv;
	/**
	 * Set to this instance in onCreate; it is static, so it outlives the instance unless something
	 * clears it.
	 */
	private static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = QRPay_ResultActivity.this;
		setContentView(R.layout.activity_qr_payresult);
		Intent intent = getIntent();
		
		orderNumberTv = (TextView) findViewById(R.id.order_number_tv);
		orderNumberTv.setText("OF"+ intent.getStringExtra("sn"));
		orderMoneyTv=(TextView) findViewById(R.id.order_money_tv);
		orderMoneyTv.setText(formatAmount(intent.getStringExtra("amount"))+" 元");
		confirmTv=(TextView) findViewById(R.id.order_comfir);
		confirmTv.setOnClickListener(this);
		
		((TextView) findViewById(R.id.head_text_title)).setText(getString(R.string.order_qr_result));
		findViewById(R.id.head_img_left).setVisibility(View.GONE);
	}

	/**
	 * Expects a non-null string of digits. Zeros are added on the left until the string has at
	 * least four characters, a point goes before the last two digits, and "#.##" drops trailing
	 * zeros: "12345" becomes "123.45" and "12300" becomes "123".
	 */
	private String formatAmount(String amount) {
		String result = null;
		int zero = 0;
		while (amount.length() <= 3) {
			amount = "0" + amount;
			zero++;
		}
		
		String first = amount.substring(0, amount.length() - 2);
		String second = amount.substring(amount.length() - 2);
		result = first + "." + second;
		DecimalFormat format = new DecimalFormat("#.##");
		double d1 = Double.valueOf(result);
		result = format.format(d1);
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_comfir:
			finishAllPayPages();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the default back handling does not also run and
		// the whole payment flow closes the same way as confirm.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishAllPayPages();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Finishes itself first, then each payment screen whose static field is non-null, nulling each
	 * field so a later call skips it. UpdatePayTypeActivity also gets a success toast shown on its
	 * context before it is finished.
	 */
	private void finishAllPayPages() {
		finish();
		if (QRPayActivity.currentInstance != null) {
			QRPayActivity.currentInstance.finish();
			QRPayActivity.currentInstance = null;
		}

		if (ReceiveInfo_Activity.activity != null) {
			ReceiveInfo_Activity.activity.finish();
			ReceiveInfo_Activity.activity = null;
		}
		if (YunPayActivity.activity != null) {
			YunPayActivity.activity.finish();
			YunPayActivity.activity = null;
		}
		if (UpdatePayTypeActivity.activity != null) {
			ShowToast(
					UpdatePayTypeActivity.activity,
					getString(R.string.update_success));
			UpdatePayTypeActivity.activity.finish();
			UpdatePayTypeActivity.activity = null;
		}

	}
}
