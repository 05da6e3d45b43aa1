/*
 * Shows the bill screen with four tabs, each a BillFragment for one status value from "0" to "3"
 * and starting at page 1. FragmentTabSwitcher ties the fragments to the radio-group tabs and the
 * tab_content container. onCreate must run initView before initFragment, because the switcher
 * needs tabsGroup.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaltatia.payment.fragment.BillFragment;
import com.zaltatia.payment.ui.adapter.FragmentTabSwitcher;
import com.syh.pay.R;

import java.util.ArrayList;
import java.util.List;

public class BillFragmentActivity extends BaseActivity2 implements
		View.OnClickListener{

	private RadioGroup tabsGroup;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	
	/**
	 * One tab per entry; this order sets the fragment order given to the switcher.
	 */
	private String [] status = new String[]{"0","1","2","3"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentactivit_bill);
		initView();
		initBackButton();
		initFragment();
	}

	public void initView() {
		tabsGroup = (RadioGroup) findViewById(R.id.tabs_rg);
		TextView head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText("我的账单");
	}
	
	private void initFragment(){
		
		for(int i=0;i<status.length;i++){
			
			Bundle bundle = new Bundle();
			bundle.putString("status", status[i]);
			// Each fragment gets its own bundle, so every tab starts at page 1 with its own
			// status.
			bundle.putInt("page", 1);
			
			BillFragment logichangeFragment=new BillFragment();
			logichangeFragment.setArguments(bundle);
			fragments.add(logichangeFragment);
	
		}
		// 按账单状态切换的标签页
		new FragmentTabSwitcher(this, fragments, R.id.tab_content, tabsGroup);
	}
	
	// 返回
	private void initBackButton() {
		findViewById(R.id.head_img_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		}
	}
}
