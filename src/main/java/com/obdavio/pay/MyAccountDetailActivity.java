/*
 * Shows a titled list of strings passed by the caller. The "detail_datas" string list extra feeds
 * a MyAccountDetailAdapter, the "title" extra becomes the header text, and the header's left image
 * finishes the activity.
 */
package com.obdavio.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.BaseActivity2;

import java.util.ArrayList;
import com.syh.pay.R;

public class MyAccountDetailActivity extends BaseActivity2 implements
		View.OnClickListener {

	private TextView text_title;

	private ListView listView;

	private MyAccountDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		initView();
		// initView must run first, because setData uses the list view and title view it looks up.
		setData();
	}

	private void initView() {
		text_title = (TextView) findViewById(R.id.head_text_title);
		listView = (ListView) findViewById(R.id.listview);
		// The divider height is in pixels.
		listView.setDividerHeight(2);
		listView.setBackgroundColor(getResources().getColor(R.color.bg));
		findViewById(R.id.head_img_left).setOnClickListener(this);
	}

	private void setData() {
		Intent intent = getIntent();
		ArrayList<String> list = intent.getStringArrayListExtra("detail_datas");
		adapter = new MyAccountDetailAdapter(this, list);
		listView.setAdapter(adapter);
		text_title.setText(intent.getStringExtra("title"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;

		default:
			break;
		}
	}

}
