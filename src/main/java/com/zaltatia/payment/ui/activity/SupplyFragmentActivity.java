/*
 * Hosts the stock screen as two SupplyOrderFragment tabs, built with type "1" and "2" and a
 * starting page of 1, and hands them to FragmentTabSwitcher together with the radio group and
 * content container. initView must run before initFragment because the switcher needs tabGroup.
 * The header back icon closes the activity, and the right header text opens ManageGoodsActivity.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaltatia.payment.fragment.SupplyOrderFragment;
import com.zaltatia.payment.ui.adapter.FragmentTabSwitcher;
import com.syh.pay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 供货订单界面
 */

public class SupplyFragmentActivity extends FragmentActivity implements View.OnClickListener {
	/** tab **/
	private RadioGroup tabGroup;

	/**
	 * Order matches tabTypes, so index 0 is type "1" and index 1 is type "2".
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();

	private String[] tabTypes = { "1", "2" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentactivit_supply);
		initView();
		initHeaderListeners();
		initFragment();
	}

	public void initView() {
		tabGroup = (RadioGroup) findViewById(R.id.tabs_rg);
		TextView head_title = (TextView) findViewById(R.id.head_text_title);
		TextView right = (TextView) findViewById(R.id.right_tv);
		right.setVisibility(View.VISIBLE);
		right.setText("我的商品");
		head_title.setText("我的库存");
	}

	private void initFragment() {
		for (int i = 0; i < tabTypes.length; i++) {
			Bundle bundle = new Bundle();
			bundle.putString("type", tabTypes[i]);
			bundle.putInt("page", 1);
			SupplyOrderFragment orderFragment = new SupplyOrderFragment();
			orderFragment.setArguments(bundle);
			fragments.add(orderFragment);
		}
		new FragmentTabSwitcher(this, fragments, R.id.tab_content, tabGroup);
	}

	private void initHeaderListeners() {
		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.right_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.right_tv:
			Intent intent = new Intent(this, ManageGoodsActivity.class);
			startActivity(intent);
			break;
		}
	}
}
