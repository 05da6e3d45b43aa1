/*
 * Shows the details of one order, fetched by its serial number. onCreate binds the views and wires
 * the back and call buttons in init. It then calls getData, which shows a loading dialog and
 * requests the order using the "sn" string extra from the starting intent. On success, SetData
 * fills the screen by the order's type and status and stores the trimmed phone number in tel. The
 * call button dials that number with ACTION_CALL.
 */
package com.obdavio.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.obdavio.pay.data.Order_baseInfo_fc;
import com.leon.commons.util.DateUtil;
import com.syh.pay.R;

public class OrderO2O_FCDetailActivity extends BaseActivity2 implements View.OnClickListener
{
	private TextView head_text_title;
	private TextView fcotoitem_tv_tag;
	private TextView fcotoitem_tv_tag_b;
	private TextView fcotoitem_tv_money;
	private TextView fcotoitem_name;
	private TextView fcotoitem_shop;
	private TextView fcotoitem_dis;
	private TextView fcotoitem_sn;
	private TextView fcotoitem_money;
	private TextView fcotoitem_pay_money;
	private TextView fcotoitem_addtime;
	private TextView fcotoitem_paytime;
	private TextView fcotoitem_mycall;
	private ImageView fcotoitem_img_tag;
	private ImageView fcotoitem_call;
	private ImageView head_img_left;
	/**
	 * The last loaded order, set only in the success callback.
	 */
	private Order_baseInfo_fc ShopInfo;
	/**
	 * The trimmed shop phone number from the loaded order; it stays null until SetData runs.
	 */
	private String tel;
	private ImageView backover;
	/**
	 * Loading dialog, created on the first getData call and reused afterwards.
	 */
	private DialogHelper mDialogUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oto_item_details);
		// init must run before getData, because the request callback writes to the views bound
		// there.
		init();
		getData();
	}
	
	private void getData()
	{
		if (mDialogUtil == null) {
			mDialogUtil = new DialogHelper(this);
			mDialogUtil.show();
		} else {
			mDialogUtil.show();
		}
		Order_baseInfo_fc request=new Order_baseInfo_fc();
		// getExtras() returns null when the intent carries no extras, so this screen must be
		// started with an "sn" string extra.
		request.setSn(getIntent().getExtras().getString("sn"));
		Log.e("test","sn="+getIntent().getExtras().getString("sn"));
		// The success callback casts the result to Order_baseInfo_fc.
		RequestParam param=new RequestParam(ApiUrls.orderFtfShopInfoUrl, request, this, 103);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {		
			@Override
			public void onSuccess(Object arg0) {
				ShopInfo=(Order_baseInfo_fc) arg0;
				SetData(ShopInfo);
				mDialogUtil.dismiss();
			}		
			@Override
			public void onFailure(String arg0) {
				// On failure the dialog closes, the views keep their layout defaults, and tel
				// stays null.
				mDialogUtil.dismiss();
			}
		});
		
	}
	
	/**
	 * Only types "2" and "1" fill the views; any other type leaves the screen and tel unchanged.
	 * Type "2" takes its amounts from getPay_money, and type "1" takes them from getMoney.
	 */
	private void SetData(Order_baseInfo_fc shopInfo)
	{
		
		if("2".equals(shopInfo.getType()))
		{
			// Status "1" shows the paid state with the pay time visible, and "0" shows the pending
			// state with the pay time hidden. Any other value shows the failed state. For example,
			// type "2" with status "-1" falls to the else branch and shows the failure label with
			// the pay time hidden.
			if("1".equals(shopInfo.getStatus()))
			{
				fcotoitem_paytime.setVisibility(View.VISIBLE);
				fcotoitem_img_tag.setBackgroundResource(R.drawable.otook);
				fcotoitem_tv_tag.setText("买单成功");
				fcotoitem_tv_money.setText("实付金额   "+shopInfo.getPay_money());
				fcotoitem_tv_tag_b.setText("已支付");
			}
			else if("0".equals(shopInfo.getStatus()))
			{
				fcotoitem_paytime.setVisibility(View.GONE);
				fcotoitem_img_tag.setBackgroundResource(R.drawable.otookselect);
				fcotoitem_tv_tag.setText("待付金额");
				fcotoitem_tv_money.setText("待付金额   "+shopInfo.getPay_money());
				fcotoitem_tv_tag_b.setText("未支付");
			}
			else
			{
				fcotoitem_paytime.setVisibility(View.GONE);
				fcotoitem_img_tag.setBackgroundResource(R.drawable.otookselect);
				fcotoitem_tv_tag.setText("买单失败");
				fcotoitem_tv_money.setText("未支付金额   "+shopInfo.getPay_money());
				fcotoitem_tv_tag_b.setText("未支付");
			}
			// trim is called on getTel(), so the loaded order must carry a non-null phone number.
			tel=shopInfo.getTel().trim();
			fcotoitem_shop.setText(shopInfo.getShop_name());
			fcotoitem_dis.setText(shopInfo.getAddress());
			fcotoitem_sn.setText("订单号码： "+shopInfo.getSn());
			fcotoitem_money.setText("实付金额： ￥"+shopInfo.getPay_money());
			fcotoitem_addtime.setText("下单时间："+DateUtil.formatTimestamp(shopInfo.getAddtime()));
			Log.e("test", "shopInfo.getPaytime()==="+shopInfo.getPaytime());
			// The pay time text is set even when its view was hidden above, so it is simply not
			// shown.
			fcotoitem_paytime.setText("付款时间:"+DateUtil.formatTimestamp(shopInfo.getPaytime()));
			fcotoitem_name.setText("付款人："+shopInfo.getMai_name());
			fcotoitem_mycall.setText("手机号码："+shopInfo.getMoblie());
		}
		else if("1".equals(shopInfo.getType()))
		{
			// Type "1" mirrors type "2", but shows money received instead of money paid, with
			// labels for collection rather than payment.
			if("1".equals(shopInfo.getStatus()))
			{
				fcotoitem_paytime.setVisibility(View.VISIBLE);
				fcotoitem_img_tag.setBackgroundResource(R.drawable.otook);
				fcotoitem_tv_tag.setText("买单成功");
				fcotoitem_tv_money.setText("实收金额   "+shopInfo.getMoney());
				fcotoitem_tv_tag_b.setText("已收款");
			}
			else if("0".equals(shopInfo.getStatus()))
			{
				fcotoitem_paytime.setVisibility(View.GONE);
				fcotoitem_img_tag.setBackgroundResource(R.drawable.otookselect);
				fcotoitem_tv_tag.setText("待收款金额");
				fcotoitem_tv_money.setText("待收款金额   "+shopInfo.getMoney());
				fcotoitem_tv_tag_b.setText("未收款");
			}
			else
			{
				fcotoitem_paytime.setVisibility(View.GONE);
				fcotoitem_img_tag.setBackgroundResource(R.drawable.otookselect);
				fcotoitem_tv_tag.setText("失败");
				fcotoitem_tv_money.setText("金额   "+shopInfo.getMoney());
				fcotoitem_tv_tag_b.setText("未完成");
			}
			tel=shopInfo.getTel().trim();
			fcotoitem_shop.setText(shopInfo.getShop_name());
			fcotoitem_dis.setText(shopInfo.getAddress());
			fcotoitem_sn.setText("订单号码： "+shopInfo.getSn());
			fcotoitem_money.setText("实收金额： ￥"+shopInfo.getMoney());
			fcotoitem_addtime.setText("下单时间："+DateUtil.formatTimestamp(shopInfo.getAddtime()));
			fcotoitem_paytime.setText("付款时间:"+DateUtil.formatTimestamp(shopInfo.getPaytime()));
			fcotoitem_name.setText("付款人："+shopInfo.getMai_name());
			fcotoitem_mycall.setText("手机号码："+shopInfo.getMoblie());
		}
	}


	private void init() 
	{
		fcotoitem_tv_tag=(TextView) findViewById(R.id.fcotoitem_tv_tag);
		fcotoitem_tv_money=(TextView) findViewById(R.id.fcotoitem_tv_money);
		fcotoitem_tv_tag_b=(TextView) findViewById(R.id.fcotoitem_tv_tag_b);
		fcotoitem_shop=(TextView) findViewById(R.id.fcotoitem_shop);
		fcotoitem_dis=(TextView) findViewById(R.id.fcotoitem_dis);
		fcotoitem_sn=(TextView) findViewById(R.id.fcotoitem_sn);
		fcotoitem_money=(TextView) findViewById(R.id.fcotoitem_money);
		fcotoitem_pay_money=(TextView) findViewById(R.id.fcotoitem_pay_money);
		fcotoitem_addtime=(TextView) findViewById(R.id.fcotoitem_addtime);
		fcotoitem_paytime=(TextView) findViewById(R.id.fcotoitem_paytime);
		fcotoitem_name=(TextView) findViewById(R.id.fcotoitem_name);
		fcotoitem_mycall=(TextView) findViewById(R.id.fcotoitem_mycall);
		fcotoitem_img_tag=(ImageView) findViewById(R.id.fcotoitem_img_tag);
		fcotoitem_call=(ImageView) findViewById(R.id.fcotoitem_call);
		head_text_title=(TextView) findViewById(R.id.head_text_title);
		head_text_title.setText("订单详情");
		head_img_left=(ImageView) findViewById(R.id.head_img_left);
		// The activity itself handles clicks, routed by view id in onClick.
		head_img_left.setOnClickListener(this);
		fcotoitem_call=(ImageView) findViewById(R.id.fcotoitem_call);
		fcotoitem_call.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.head_img_left:
			finish();
			break;
		case R.id.fcotoitem_call:
			// tel stays unset until the order details have been loaded
			if(tel == null || tel.equals(""))
			{
				Toast.makeText(this, "未获取手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			// ACTION_CALL dials directly and needs the CALL_PHONE permission; without it,
			// startActivity throws a SecurityException.
			Intent intentcall = new Intent(
					Intent.ACTION_CALL, Uri.parse("tel:"
							+ tel));
			startActivity(intentcall);
			break;
		}
	}

}
