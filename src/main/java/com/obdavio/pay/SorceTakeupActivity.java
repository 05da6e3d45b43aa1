/*
 * Collects ratings and text reviews for the goods of one order and posts them in a single request.
 * On create it reads the order number "sn" from the Intent extras and requests that order's goods.
 * On success it builds a SorceTakeupAdapter whose Sorce_Data entries gather each item's rating and
 * text. The send button serializes those entries into a JSON object keyed by goods id and posts it
 * with sn and the anonymous flag, closing the screen once the server accepts. Failures are shown
 * as a toast.
 */
package com.obdavio.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.info.OrderData;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdavio.pay.data.NewApi;
import com.obdavio.pay.data.Sorce_Comm_Info;
import com.obdavio.pay.data.Sorce_Data;
import com.obdavio.pay.data.Sorce_Goods_Data;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import com.syh.pay.R;

public class SorceTakeupActivity extends BaseActivity2 implements
		View.OnClickListener {

	private TextView sorce_send_tv, title;

	private ListView sorce_goods_lv;

	private Sorce_Goods_Data data;

	private Activity activity;

	private SorceTakeupAdapter adapter;

	private String sn, comm;

	private CheckBox sorce_anonymous_cb;

	/**
	 * Holds "1" while the anonymous box is checked and "0" otherwise; it is sent as text.
	 */
	private String anonymous = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_sorce);
		initView();
		// getData needs sorce_goods_lv from initView, since its success callback sets the adapter
		// on that list.
		getData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.head_text_title);
		title.setText("发表评价");

		findViewById(R.id.head_img_left).setOnClickListener(this);

		sorce_anonymous_cb = (CheckBox) findViewById(R.id.sorce_anonymous_cb);
		sorce_anonymous_cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) 
							anonymous = "1";
						else
							anonymous = "0";
					}
				});
		sorce_send_tv = (TextView) findViewById(R.id.sorce_send_tv);
		sorce_send_tv.setOnClickListener(this);

		sorce_goods_lv = (ListView) findViewById(R.id.sorce_goods_lv);
	}

	private void getData() {
		Bundle bundle = getIntent().getExtras();
		// Requires extras holding an "sn" string; the same sn is sent again with the review.
		sn = bundle.getString("sn");

		OrderData orderData = new OrderData();
		orderData.setSn(sn);
		RequestParam requestParam = new RequestParam(NewApi.Sorce_Goods,
				orderData, this, 100);
		RemoteClient.getInstance().request(requestParam,
				new RemoteClient.ResultCallback2() {

					@Override
					public void onSuccess(Object obj) {
						data = (Sorce_Goods_Data) obj;
						adapter = new SorceTakeupAdapter(activity, data);
						sorce_goods_lv.setAdapter(adapter);
					}

					@Override
					public void onFailure(String error) {
						ShowToast(activity, error);
					}
				});
	}
	
	/**
	 * Maps each entry by its gid and writes the map as one JSON object. For example, gids "7" and
	 * "9" give {"7":{...},"9":{...}}. Entries sharing a gid collapse to the last one.
	 */
	private String getJson(ArrayList<Sorce_Data> datas) {
		Gson gson = new Gson();
		HashMap<String, Sorce_Data> map = new HashMap<String, Sorce_Data>();
		Type type = new TypeToken<HashMap<String, Sorce_Data>>() {
		}.getType();
		for (int i = 0; i < datas.size(); i++) {
			map.put(datas.get(i).getGid(), datas.get(i));
		}
		return gson.toJson(map, type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.sorce_send_tv:
			// Until the goods list arrives there is nothing to send, so the tap is ignored.
			if (adapter == null)
				break;
			LogUtil.error("-------" + comm);
			Sorce_Comm_Info info = new Sorce_Comm_Info();
			// Reads the adapter's live list, so it includes input from rows scrolled off screen.
			info.setComm(getJson(adapter.getSorce_Datas()));
			info.setSn(sn);
			info.setAnonymous(anonymous);

			RequestParam requestParam = new RequestParam(NewApi.Sorce_Commom,
					info, activity, 101);
			RemoteClient.getInstance().request(requestParam,
					new RemoteClient.ResultCallback2() {

						@Override
						public void onSuccess(Object obj) {
							ShowToast(activity, obj.toString());
							finish();
						}

						@Override
						public void onFailure(String error) {
							ShowToast(activity, error);
						}
					});
			break;
		}
	}

}
