/*
 * Shows the rebate details of one order. The header fields come straight from the starting
 * intent's extras, and the per-stage list is fetched from the server by the order number and shown
 * through RebateDetailAdapter. The back image in the header closes the screen.
 */
package com.obdavio.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.obdavio.pay.data.NewApi;
import com.obdavio.pay.data.RebateDetail_Data;
import com.obdavio.pay.data.RebateDetail_Info;

import java.util.ArrayList;
import com.syh.pay.R;

public class RebateDetailActivity extends
		BaseActivity2 implements View.OnClickListener {
	/**
	 * Holds this activity so the request callbacks, which run in anonymous classes, can pass it to
	 * the adapter and to the toast.
	 */
	private Activity activity;
	private TextView text_title;// 标题栏
	private ImageView rebate_detail_logo_iv;//返利详情logo
	private TextView rebate_detail_name_tv;//返利详情name
	private TextView rebate_detail_num_tv;//返利的次数
	private TextView rebate_detail_price_tv;//返利详情价格
	private ListView rebate_detail_lv;//listview
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rebate_detail);
		// Set before initView, because initView starts the request whose callbacks read this
		// field.
		activity =this;
		initView();
	}

	private void initView(){
		// The extras are expected to carry image_logo_tag, text_name, text_num, text_price and
		// os_sn; getString returns null for any key that is missing.
		Bundle bundle=getIntent().getExtras();
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("返利详情");
		View img_left = findViewById(R.id.head_img_left);
		img_left.setOnClickListener(this);
		rebate_detail_logo_iv=(ImageView) findViewById(R.id.rebate_detail_logo_iv);
		rebate_detail_name_tv=(TextView) findViewById(R.id.rebate_detail_name_tv);
		rebate_detail_num_tv=(TextView) findViewById(R.id.rebate_detail_num_tv);
		rebate_detail_price_tv=(TextView) findViewById(R.id.rebate_detail_price_tv);
		rebate_detail_lv=(ListView) findViewById(R.id.rebate_detail_lv);
		ImageLoader.getInstance().load(bundle.getString("image_logo_tag"), 100, 100, rebate_detail_logo_iv, 2);
		rebate_detail_name_tv.setText(bundle.getString("text_name"));
		rebate_detail_num_tv.setText(bundle.getString("text_num"));
		rebate_detail_price_tv.setText(bundle.getString("text_price"));
		getDetailData(bundle.getString("os_sn"));
	}
	//获取数据更新UI
	private void getDetailData(String sn){
		RebateDetail_Info info=new RebateDetail_Info();
		info.setOs_sn(sn);
		RequestParam param = new RequestParam(NewApi.RebateDetail, info, RebateDetailActivity.this, 95);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
			
			@Override
			public void onSuccess(Object obj) {
				// The reply is cast straight to a list of detail rows, and each successful reply
				// installs a new adapter in place of any earlier one.
				ArrayList<RebateDetail_Data> detailDatas =(ArrayList<RebateDetail_Data>)obj;
				RebateDetailAdapter adapter=new RebateDetailAdapter(activity, detailDatas);
				rebate_detail_lv.setAdapter(adapter);
			}
			
			@Override
			public void onFailure(String message) {
				ShowToast(activity, message);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			this.finish();
			break;

		default:
			break;
		}
	}
	

}
