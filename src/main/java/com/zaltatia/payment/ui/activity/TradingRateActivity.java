/*
 * Lists trading fee rates taken from the rate data held by SpManager, shown through FeeRateAdapter
 * in one ListView. onCreate must call initview before setData because setData needs the ListView
 * found there, and spConfig must be assigned before either. The header back arrow closes the
 * screen.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.payment.ui.adapter.FeeRateAdapter;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.fee_rateInfo;
import com.syh.pay.R;

import java.util.ArrayList;

public class TradingRateActivity extends BaseActivity2 implements
		View.OnClickListener {
	private ImageView head_img_left;
	private TextView head_text_title;
	private ListView tradingListView;
	private SpManager spConfig;
	private ArrayList<fee_rateInfo> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trading);
		spConfig = SpManager.getInstance(this);
		 initview();
		 setData();
	}

	private void initview() {
		head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setOnClickListener(this);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText(getResources().getString(R.string.trading_rate));
		tradingListView=(ListView) findViewById(R.id.trading_listview);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;

		}
	}
/**
 * Reads the stored rate list once, when the screen is created; the result is cast to ArrayList, so
 * getList must return that type or the cast throws ClassCastException.
 */
void setData(){
	list=(ArrayList<fee_rateInfo>) spConfig.getRateData().getList();
	tradingListView.setAdapter(new FeeRateAdapter(TradingRateActivity.this, list));
}
}
