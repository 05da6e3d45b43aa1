/*
 * Shows one supply order from the serialized Order_pf_baseInfo passed as the "info" extra, with
 * the order fields in a header view above a list of logistics entries. initView must run first
 * because bindOrder writes into the views it finds. bindOrder creates the list adapter before
 * calling loadLogistics, and the request callback appends the results to the shared list and
 * notifies that adapter.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.adapter.LogisticsAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.ExpressListInfo;
import com.zaltatia.payment.ui.info.Logistics_noInfo;
import com.zaltatia.payment.ui.info.Order_pf_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.imgutil.ImageSetter;
import com.leon.commons.util.DateUtil;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.util.ArrayList;

/**
 * 供货订单详情界面
 */
public class Supply_Order_Detail_Activity extends BaseActivity2 implements View.OnClickListener {
	private TextView text_title;

	private TextView text_shop_name;
	private TextView text_price;
	private TextView text_gonyin;
	private TextView text_num;
	private ImageView goodsImage;
	private TextView text_status;
	private TextView snText;
	private TextView moneyText;
	private TextView timeText;

	private ListView listview;
	private RelativeLayout rela_no_network;
	private LinearLayout linear_load;
	private RelativeLayout rela_no_data;

	private LogisticsAdapter expressAdapter;

	/**
	 * Backing data for expressAdapter; filled only by the logistics callback.
	 */
	private ArrayList<ExpressListInfo> list = new ArrayList<ExpressListInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_infol_listview);
		initView();
		Order_pf_baseInfo info = (Order_pf_baseInfo) getIntent().getExtras().getSerializable("info");
		bindOrder(info);
	}

	void initView() {
		listview = (ListView) findViewById(R.id.listview);
		linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("订单详情");

		// The order summary is a list header, so it scrolls with the logistics entries.
		View headerView = LayoutInflater.from(this).inflate(R.layout.supply_detail_head, null);
		text_status = (TextView) headerView.findViewById(R.id.supply_detail_text_status);
		timeText = (TextView) headerView.findViewById(R.id.supply_detail_text_time);
		snText = (TextView) headerView.findViewById(R.id.supply_detail_text_sno);
		moneyText = (TextView) headerView.findViewById(R.id.supply_detail_text_money);
		// 商品内容
		text_shop_name = (TextView) headerView.findViewById(R.id.order_item_text_title);
		text_gonyin = (TextView) headerView.findViewById(R.id.order_item_text_gon);
		text_price = (TextView) headerView.findViewById(R.id.text_order_item_price);
		text_num = (TextView) headerView.findViewById(R.id.order_item_text_num);
		goodsImage = (ImageView) headerView.findViewById(R.id.order_item_img_content);

		listview.addHeaderView(headerView);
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

	void loadLogistics(String logisticsID, String logiNo) {
		linear_load.setVisibility(View.VISIBLE);
		Logistics_noInfo logistics_no = new Logistics_noInfo();
		logistics_no.setLogistics_no(logiNo);
		logistics_no.setLogistics(logisticsID);

		RequestParam param = new RequestParam(ApiUrls.expressInfoUrl, logistics_no, this, 50);

		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
			@Override
			public void onSuccess(Object results) {
				linear_load.setVisibility(View.GONE);
				// Results are appended without clearing, so a second call would duplicate entries.
				ArrayList<ExpressListInfo> rss = (ArrayList<ExpressListInfo>) results;
				list.addAll(rss);
				expressAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String resultMsg) {
				linear_load.setVisibility(View.GONE);
			}
		});
	}

	void bindOrder(Order_pf_baseInfo info) {
		snText.setText("订单号：" + info.getSn());
		Spanned snSpan = Html.fromHtml("订单金额：<font color=#ff3000>￥" + info.getMoney() + "</font>");
		moneyText.setText(snSpan);

		timeText.setText(DateUtil.formatTimestamp(info.getAddtime()));

		// The status string is parsed as an int; codes outside 0–5 leave the status text as the
		// layout set it.
		switch (Integer.parseInt(info.getStatus())) {
		case 0:
			text_status.setText("待付款");
			break;
		case 1:
			text_status.setText("待发货");
			break;
		case 2:
			text_status.setText("已发货");
			break;
		case 3:
			text_status.setText("已完成");
			break;
		case 4:
			text_status.setText("待退单");
			break;
		case 5:
			text_status.setText("已关闭");
			break;
		default:
			break;
		}

		int length = info.getGoods().size();
		String name = "";
		// With several goods the title is the first item's name plus a suffix, and the image is
		// also the first item's.
		if (length > 1) {
			name = info.getGoods().get(0).getName() + "等多件商品";
		} else {
			name = info.getGoods().get(0).getName();
		}

		int num = 0;
		// Quantities are summed across all goods; for example, nums "2" and "3" show "数量：x5".
		for (int i = 0; i < length; i++)
			num += Integer.parseInt(info.getGoods().get(i).getNum());

		text_shop_name.setText(name);
		text_price.setText("进价：￥" + info.getMoney());
		text_num.setText("数量：x" + num);

		String img_pf_url = UrlUtil.normalizeUrl(info.getGoods().get(0).getThumb());
		ImageSetter.setImage(this, img_pf_url, goodsImage);

		expressAdapter = new LogisticsAdapter(this, list);
		listview.setAdapter(expressAdapter);

		// 查询物流信息
		loadLogistics(info.getLogistics(), info.getLogistics_no());
	}

}
