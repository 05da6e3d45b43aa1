/*
 * Shows a static details screen for the join offer: it loads its layout, sets the header title
 * from a string resource and closes itself when the header's left image is clicked.
 */
package com.obdavio.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.syh.pay.R;

public class Oto_Join_KnowMoreActivity extends BaseActivity2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oto__join__know_more);

		TextView text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText(R.string.join_title);
		View img_left = findViewById(R.id.head_img_left);
		img_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
