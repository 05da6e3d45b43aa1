/*
 * Shows the shipping details of one order. onCreate builds a header view and then calls getData,
 * which fetches the order by its "sn" extra. The order result fills the header, attaches a
 * LogisticsAdapter over the shared list, and only then requests the tracking entries for the
 * order's carrier and shipping number. Those entries are appended to the same list the adapter
 * reads, so they show up after notifyDataSetChanged.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.adapter.LogisticsAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.ExpressListInfo;
import com.zaltatia.payment.ui.info.Logistics_noInfo;
import com.zaltatia.payment.ui.info.OrderShopData;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.Order_goodsInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.imgutil.ImageSetter;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.util.ArrayList;

public class Logistics_InfoActivity extends BaseActivity2 implements OnClickListener {
	private LinearLayout linear_load;
	private RelativeLayout rela_no_network,rela_no_data;
	private ListView listview;
	private TextView text_title;
	private TextView exNameText,exSnText,orderSnText;
	private TextView text_shop_name, text_price, text_num;
	private TextView text_gonyin;
	private ImageView goodsImage;
	private OrderShopData orderData;
	private LogisticsAdapter adapter;
	/**
	 * Owned by this activity and passed by reference to the adapter, so additions here show up
	 * without building a new adapter.
	 */
	private ArrayList<ExpressListInfo> list=new ArrayList<ExpressListInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_infol_listview);
		initView();
		getData();
	}

	void initView() {
		listview = (ListView) findViewById(R.id.listview);
		linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("物流详情");
		LayoutInflater inflater=LayoutInflater.from(this);
		View view=inflater.inflate(R.layout.logistics_detail_head, null);
		exNameText= (TextView) view.findViewById(R.id.logistics_text_ex_name);
		exSnText= (TextView) view.findViewById(R.id.logistics_text_ex_sn);
		orderSnText= (TextView) view.findViewById(R.id.logistics_text_ex_order);
		text_shop_name=(TextView) view.findViewById(R.id.order_item_text_title);
		text_gonyin=(TextView) view.findViewById(R.id.order_item_text_gon);
		text_price=(TextView) view.findViewById(R.id.text_order_item_price);
		text_num=(TextView) view.findViewById(R.id.order_item_text_num);
		goodsImage= (ImageView) view.findViewById(R.id.order_item_img_content);
		// The header is added here, before setAdapter is called in getData, so the order summary
		// scrolls as the first row of the list.
		listview.addHeaderView(view);
		findViewById(R.id.head_img_left).setOnClickListener(this);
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

	void getData() {
		// Progress shows while the order loads. A failure replaces it with the no-data view, and
		// no tracking request is made.
		linear_load.setVisibility(View.VISIBLE);
		Order_baseInfo info=new Order_baseInfo();
		info.setSn(getIntent().getExtras().getString("sn"));
		RequestParam param=new RequestParam(ApiUrls.orderShopInfoUrl, info, this, 11);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
			@Override
			public void onSuccess(Object o) {
				orderData=(OrderShopData) o;
				fillOrderInfo(orderData);
				linear_load.setVisibility(View.GONE);
				rela_no_data.setVisibility(View.GONE);
				// The adapter is created only once order data arrives, and loadLogisticsInfo is
				// called from here, so it always has an adapter to notify.
				adapter=new LogisticsAdapter(Logistics_InfoActivity.this, list);
				listview.setAdapter(adapter);
				loadLogisticsInfo(orderData.getLogistics(), orderData.getLogistics_no());
			}

			@Override
			public void onFailure(String message) {
				linear_load.setVisibility(View.GONE);
				rela_no_data.setVisibility(View.VISIBLE);
			}
		});
	}
    /**
     * Request code 50 sends the carrier name and shipping number. On failure only the loading view
     * is hidden, and the list keeps the header alone.
     */
    void loadLogisticsInfo(String name,String num){
    	linear_load.setVisibility(View.VISIBLE);
    	Logistics_noInfo info=new Logistics_noInfo();
    	info.setLogistics_no(num);
    	info.setLogistics(name);
    	RequestParam param=new RequestParam(ApiUrls.expressInfoUrl, info, this, 50);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
			@Override
			public void onSuccess(Object o) {
				linear_load.setVisibility(View.GONE);
				ArrayList<ExpressListInfo> mList=(ArrayList<ExpressListInfo>) o;
				// Appends to the existing entries rather than replacing them.
				list.addAll(mList);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
				linear_load.setVisibility(View.GONE);
			}
		});
	}
	void fillOrderInfo(OrderShopData info) {
		// The "type" extra is a numeric string. Values 0, 1, 2 and 4 set the badge text and
		// background; any other number leaves the badge as laid out.
		switch (Integer.parseInt(this.getIntent().getExtras().getString("type"))) {
			case 0:
				text_gonyin.setText("自营商品");
				text_gonyin.setBackgroundResource(R.drawable.self_support);
				break;
			case 1:
				text_gonyin.setText("品牌分销");
				text_gonyin.setBackgroundResource(R.drawable.supplier);
				break;
			case 2:
				text_gonyin.setText("集市商品");
				text_gonyin.setBackgroundResource(R.drawable.market);
				break;
			case 4:
				text_gonyin.setText("微商直供");
				text_gonyin.setBackgroundResource(R.drawable.supplier);
				break;
		}
		exNameText.setText(info.getLogistics());
		exSnText.setText(info.getLogistics_no());
		orderSnText.setText(info.getSn());
		String name;
		int sum = 0;
		// The goods list must hold at least one item, since the first item supplies the title, the
		// spec and the check below.
		int size = info.getGoods().size();
		if (size > 1) {
			// More than one item shows the first name plus 等多件商品, for example "T恤等多件商品".
			name = info.getGoods().get(0).getName() + "等多件商品";
		} else {
			name = info.getGoods().get(0).getName();
		}

		// Adds up the item quantities parsed from strings: "2" and "3" give 5.
		for (int i = 0; i < size; i++) {
			Order_goodsInfo data = info.getGoods().get(i);
			sum = sum
					+ Integer.parseInt(data.getNum());
		}
		text_shop_name.setText(name);
		text_price.setText(info.getMoney());
		// Shown only when the first item has a size, as "规格：<size name>x<total>", for example
		// "规格：红色x5".
		if (info.getGoods().get(0).getSize() != null) {
			text_num.setText("规格："
					+ info.getGoods().get(0).getSize().getName() + "x"
					+ sum);
		}
		// The image URL comes from the "shop_url" extra, not from the order data, and is
		// normalized before loading.
		ImageSetter.setImage(this,
				UrlUtil.normalizeUrl(getIntent().getExtras().getString("shop_url")), goodsImage);
	}

}
