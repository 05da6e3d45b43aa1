/*
 * Lets the user pick one of two payment channels for an order whose goods, quantities and delivery
 * address arrive in the launching intent's extras. initview reads those extras and wires the rows.
 * onClick switches payType and the check icons. submitOrder shows a blocking progress dialog and
 * posts the order to the add-order endpoint. handleOrderResult dismisses the dialog and, on
 * success, starts SpotPayActivity with the returned order number, the passed-in total and the
 * pay_api string matching payType.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.AddOrderInfo;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.c.a.a.f;
import com.syh.pay.R;

public class SelectPayMethodActivity extends BaseActivity2 implements View.OnClickListener {
	private GoodListInfo goodInfo;
	private TextView head_text_title;
	private int sendNumber;
	private TextView right_tv;
	private String province, city, area, address;
	private String total;
	// 选择支付方式.
	private ImageView tentSelectIv, yibaoSelectIv, ticketSelectIv;
	/**
	 * tentPayType and yibaoPayType are the only values onClick assigns to payType, but
	 * handleOrderResult tests the literals 0 and 1, so changing a constant means changing both
	 * places.
	 */
	private final int tentPayType = 0;
	private final int yibaoPayType=1;
	/**
	 * Starts at 0, so if the user taps no row the order goes out with the first pay_api string.
	 */
	private int payType = 0;//支付方式，0：tftpay，1：yeepay

	/**
	 * Sent as the order's num; it is 50 when the extras lack currentNumber.
	 */
	private int currentNumber;
	private ProgressDialog pbDialog;
	private Context mContext;
	/**
	 * Every onCreate overwrites this, and onDestroy clears it while it still refers to that instance.
	 */
	public static Activity activity;
	private String ticketMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pay_method);
		mContext = this;
		activity = this;
		initview();
		// The dialog is not cancelable, so it stays up until onFailure or handleOrderResult
		// dismisses it.
		pbDialog = new ProgressDialog(this);
		pbDialog.setCancelable(false);
		pbDialog.setMessage("正在提交订单...");
	}

	@Override
	protected void onDestroy() {
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	private void initview() {
		// Each missing key falls back to its default: for example total becomes "0" and sendNumber
		// 0.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			goodInfo = (GoodListInfo) bundle.getSerializable("goodobject");
			sendNumber = bundle.getInt("sendNumber", 0);
			province = bundle.getString("province", "");
			city = bundle.getString("city", "");
			area = bundle.getString("area", "");
			address = bundle.getString("address", "");
			total = bundle.getString("total","0");
			currentNumber = bundle.getInt("currentNumber", 50);
			ticketMoney = bundle.getString("ticket_money","0");
		}

		findViewById(R.id.head_img_left).setOnClickListener(this);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText("选择付款方式");
		right_tv= (TextView) findViewById(R.id.right_tv);
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText("下一步");
		right_tv.setOnClickListener(this);

		findViewById(R.id.tent_rl).setOnClickListener(this);
		tentSelectIv = (ImageView) findViewById(R.id.tents_tv);

		findViewById(R.id.yibao_rl).setOnClickListener(this);
		yibaoSelectIv = (ImageView) findViewById(R.id.yibaos_iv);
		
		RelativeLayout ticket_rl=(RelativeLayout)findViewById(R.id.ticket_rl);
		ticket_rl.setOnClickListener(this);
		ticketSelectIv = (ImageView) findViewById(R.id.ticket_select_iv);
		// 隐藏电子券支付
		ticket_rl.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 微腾支付
		case R.id.tent_rl:
			// The guard makes a repeat tap on the selected row a no-op; otherwise it checks this
			// row's icon and unchecks the other.
			if (payType != tentPayType) {
				payType = tentPayType;
				tentSelectIv.setImageResource(R.drawable.glsp_icon_dg);
				yibaoSelectIv.setImageResource(R.drawable.glsp_icon_wdg);
			}
			break;
		// 易宝支付
		case R.id.yibao_rl:
			if(payType!=yibaoPayType){
				payType = yibaoPayType;
				tentSelectIv.setImageResource(R.drawable.glsp_icon_wdg);
				yibaoSelectIv.setImageResource(R.drawable.glsp_icon_dg);
			}
			break;
			// 下一步操作
		case R.id.right_tv:
			submitOrder();
			break;

		case R.id.head_img_left:
			finish();
			break;

		}
	}
	
	/**
	 * 提交订单，去支付
	 */
	private void submitOrder() {
		// Shown before the request; both callback paths dismiss it, onFailure directly and
		// onSuccess through handleOrderResult.
		pbDialog.show();
		f params = new f();
		params.put("gsid", goodInfo.getId());
		// Counts are turned into strings by concatenating with "", for example 50 becomes "50".
		params.put("num", "" + currentNumber);
		params.put("ps_num", "" + sendNumber);
		params.put("province", province);
		params.put("city", city);
		params.put("area", area);
		params.put("address", address);
		JsonHttpClient<AddOrderInfo> jsonHttpClient = new JsonHttpClient<AddOrderInfo>(
				this, AddOrderInfo.class);
		jsonHttpClient.postRequest(ApiUrls.orderPfAddUrl, params,
				new JsonHttpClient.JsonCallback() {
					@Override
					public void onSuccess(Object response) {
						handleOrderResult((AddOrderInfo) response);
					}
					@Override
					public void onFailure(String error) {
						pbDialog.dismiss();
						ShowToast(SelectPayMethodActivity.this, error);
					}
				});
	}
	//处理提交订单后的响应
	public void handleOrderResult(AddOrderInfo response) {
		pbDialog.dismiss();
		// Only result code 10000 counts as success; any other code shows the server's message and
		// leaves the user on this screen with the selection kept.
		if (response.getResult().getCode() == 10000) {
			String sn = response.getData().getSn();
			Bundle bundle=new Bundle();
			bundle.putString("sn", sn);
			// money is the total string taken from the extras, not recomputed from currentNumber.
			bundle.putString("money", total);
			bundle.putBoolean("isShowTop", false);
			bundle.putString("order_type","5");
			// One of the two branches always runs because onClick only ever sets payType to 0 or
			// 1.
			if (payType==0){
				bundle.putString("pay_api","tftpay::spot");
			}else if(payType==1) {
				bundle.putString("pay_api","yeepay::ftf");
			}
			startIntentPost(SelectPayMethodActivity.this, SpotPayActivity.class, bundle);
		} else {
			ShowToast(SelectPayMethodActivity.this, response.getResult().getMsg());
		}
	}
}
