/*
 * Lets the user enter a purchase quantity that must be at least a minimum, and hands it back to
 * the caller. The minimum comes from the "pf_num" extra, or is 50 when there are no extras, and it
 * is also the starting text of the field. Every click builds a result intent holding "number" from
 * getInputNumber. That intent is only handed to setResult when the confirm text view is clicked
 * and the field passes the minimum check. The header image simply finishes without a result.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.leon.commons.util.StringUtil;
import com.syh.pay.R;

public class PurchaseNumberActivity extends BaseActivity implements View.OnClickListener {
	private EditText numberEditText;
	/**
	 * Lower bound for an accepted quantity, filled once in initview and used both for the check
	 * and for the toast text.
	 */
	private int minNumber;
	private TextView head_text_title;
	private Context mContext;
	private TextView right_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_number_activity);
		mContext = this;
		initview();
	}

	private void initview() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// pf_num arrives as a String and is parsed, so it must hold decimal digits; the "50"
			// default only applies when the key is absent from the extras.
			minNumber = Integer.parseInt(bundle.getString("pf_num", "50"));
		} else {
			minNumber = 50;
		}

		findViewById(R.id.head_img_left).setOnClickListener(this);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText("自定义");

		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText("完成");
		right_tv.setOnClickListener(this);

		numberEditText = (EditText) findViewById(R.id.number_et);
		
		// Prefilling with the minimum means confirming without editing passes the check at once.
		numberEditText.setText(minNumber + "");

	}

	private int getInputNumber() {
		String numberString = numberEditText.getText().toString();
		// an empty field must not crash the click handler; validation happens there
		if (StringUtil.getInstance().isEmpty(numberString)) {
			return 0;
		}
		return Integer.parseInt(numberString);
	}

	@Override
	public void onClick(View v) {
		// The result bundle is built before the switch, so getInputNumber runs on every click,
		// including back; returning 0 for an empty field keeps that call from throwing.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("number", getInputNumber());
		intent.putExtras(bundle);
		switch (v.getId()) {
		case R.id.right_tv:
			String numberString = numberEditText.getText().toString();
			if (StringUtil.getInstance().isEmpty(numberString)) {
				Toast.makeText(mContext, "请填写不小于" + minNumber + "的数量", Toast.LENGTH_SHORT).show();
			} else {
				// With a minimum of 50, entering 30 shows the toast and stays open, while 50 or 80
				// returns RESULT_OK and finishes.
				if (Integer.parseInt(numberString) < minNumber) {
					Toast.makeText(mContext, "请填写不小于" + minNumber + "的数量", Toast.LENGTH_SHORT).show();
				} else {
					setResult(RESULT_OK, intent);
					finish();
				}
			}

			break;
		case R.id.head_img_left:
			finish();
			break;
		default:
			break;
		}
	}
}
