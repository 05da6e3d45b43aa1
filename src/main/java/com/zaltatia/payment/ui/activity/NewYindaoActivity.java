/*
 * Steps through a fixed sequence of guide images, changing the layout's background on each tap,
 * then opens NewMyActivity once the images run out.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.obdavio.pay.NewMyActivity;
import com.syh.pay.R;

public class NewYindaoActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout yindaoLayout;
	private Context mContext;
	/**
	 * Index of the image in guideImages; starts at 0 and grows by one per tap.
	 */
	private int page=0;
	private int[] guideImages=new int[] {
			R.drawable.yindao1,
			R.drawable.yindao2,
			R.drawable.yindao8,
			R.drawable.yindao3,
			R.drawable.yindao4,
			R.drawable.yindao5,
			R.drawable.yindao6,
			R.drawable.yindao7,
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_myyindao);
		mContext=this;
		yindaoLayout=(LinearLayout) findViewById(R.id.yindao_ll);
		yindaoLayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		page++;
		// Taps one to seven show entries 1 to 7; the eighth tap and every later one start
		// NewMyActivity.
		if (page<=7) {
			yindaoLayout.setBackgroundResource(guideImages[page]);
		
		}else {
			startActivity(new Intent(mContext,NewMyActivity.class));
			
		}
	}
}
