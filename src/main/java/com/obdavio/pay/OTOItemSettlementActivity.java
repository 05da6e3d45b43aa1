/*
 * Lets the user enter an amount and pay one shop through a chain of three remote requests.
 * onCreate reads the shop name and usidTongCheng, then getPayType fetches the payment types and
 * keeps the id and api of the first one whose type is OTO_PAYTYPE, closing the screen if that
 * request fails. The pay button calls addOrderNO, which creates an order for the entered amount.
 * When that succeeds, toQrPay picks a request URL from pay_api, fetches the payment URL and opens
 * QRPayActivity with the order details. The first two requests show the progress dialog, and each
 * of their callbacks dismisses it.
 */
package com.obdavio.pay;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.activity.QRPayActivity;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.AddNewOrder;
import com.zaltatia.payment.ui.info.OrderStatusInfo;
import com.zaltatia.payment.ui.info.Pay_typeInfo;
import com.zaltatia.payment.ui.info.QR_PayUrl_Info;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.obdavio.pay.data.NewApi;
import com.leon.commons.util.Md5Util;

import java.util.ArrayList;
import java.util.Locale;
import com.syh.pay.R;

public class OTOItemSettlementActivity extends BaseActivity2 implements
		View.OnClickListener {
	private TextView title;
	private EditText oto_money_et;
	private Button oto_pay_bt;
	private SpManager spConfig;
	private ArrayList<Pay_typeInfo> list;
	private static final String OTO_PAYTYPE = "6";
	/**
	 * ptid and pay_api stay null until getPayType succeeds with a matching type, and both are
	 * later sent with the order and passed to the QR screen.
	 */
	private String ptid, pay_api;
	private ProgressDialog pbDialog;
	private String usidTongCheng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otoitem_settlement);

		spConfig = SpManager.getInstance(this);

		oto_money_et = (EditText) findViewById(R.id.oto_money_et);
		oto_pay_bt = (Button) findViewById(R.id.oto_pay_bt);
		title = (TextView) findViewById(R.id.head_text_title);
		Bundle b = this.getIntent().getExtras();
		title.setText(b.getString("shop_name"));
		usidTongCheng = b.getString("usidTongCheng");
		oto_pay_bt.setOnClickListener(this);
		findViewById(R.id.head_img_left).setOnClickListener(this);

		pbDialog = new ProgressDialog(this);
		pbDialog.setMessage("请稍等...");
		// The dialog cannot be cancelled, so the user cannot act while a request is pending, and
		// only the request callbacks dismiss it.
		pbDialog.setCancelable(false);

		getPayType();
	}

	private void getPayType() {
		pbDialog.show();
		RequestParam param = new RequestParam(ApiUrls.paySettingPayUrl, null,
				OTOItemSettlementActivity.this, 20);
		RemoteClient.getInstance().request(param,
				new RemoteClient.ResultCallback2() {

					@Override
					public void onSuccess(Object data) {
						pbDialog.dismiss();
						list = (ArrayList<Pay_typeInfo>) data;
						// The first matching type wins, and if no type matches, ptid and pay_api
						// stay null.
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getType().equals(OTO_PAYTYPE)) {
								ptid = list.get(i).getId();
								pay_api = list.get(i).getApi();
								break;
							}
						}
					}

					@Override
					public void onFailure(String results) {
						ShowToast(OTOItemSettlementActivity.this, "请求异常，请稍候重试");
						pbDialog.dismiss();
						finish();
					}
				});
	}

	void addOrderNO() {
		pbDialog.show();
		AddNewOrder addNewOrder = new AddNewOrder();
		addNewOrder.setPtid(ptid);
		double money;
		try {
			// Non-numeric input such as "abc" dismisses the dialog and shows a toast before any
			// request is sent, while "12.5" parses to 12.5.
			money = Double.valueOf(oto_money_et.getText().toString());
		} catch (NumberFormatException e) {
			pbDialog.dismiss();
			ShowToast(this, "请输入金额");
			return;
		}
		// Locale.US guarantees a decimal point rather than a comma, so 12.5 becomes "12.50" and
		// 3.456 becomes "3.46".
		addNewOrder.setMoney(String.format(Locale.US, "%.2f", money));
		// The order number is "NO" followed by the MD5 of the logged-in user's mobile number
		// joined with the current time in milliseconds, which requires login data to be present.
		addNewOrder
				.setC_order_sn("NO"
						+ Md5Util.md5Encrypt(spConfig.getLoginData()
								.getProfile().getMobile()
								+ String.valueOf(System.currentTimeMillis())));
		addNewOrder.setPayment("1");
		addNewOrder.setName("");
		addNewOrder.setSms_mobile("");
		addNewOrder.setUsidTongCheng(usidTongCheng);
		RequestParam param = new RequestParam(NewApi.OTO_Pay,
				addNewOrder, this, 61);
		RemoteClient.getInstance().request(param,
				new RemoteClient.ResultCallback2() {

					@Override
					public void onSuccess(Object data) {
						pbDialog.dismiss();
						OrderStatusInfo orderStatusInfo = (OrderStatusInfo) data;
						Bundle b = new Bundle();
						b.putString("pay_api", pay_api);
						b.putString("ptid", ptid);
						b.putString("sn", orderStatusInfo.getOrder_sn());
						// The amount for the QR screen is read from the input field again and
						// formatted to two decimals.
						b.putString(
								"money",
								String.format("%.2f", Double
										.valueOf(oto_money_et.getText()
												.toString().trim())));
						toQrPay(b, orderStatusInfo.getOrder_sn());
					}

					@Override
					public void onFailure(String results) {
						pbDialog.dismiss();
						ShowToast(OTOItemSettlementActivity.this, results);
					}
				});
	}

	private void toQrPay(final Bundle bundle, final String sn) {
		QR_PayUrl_Info url_Info = new QR_PayUrl_Info();
		url_Info.setOrder_sn(sn);
		String api = "";
		// pay_api must match one of these strings exactly, and any other value leaves api as the
		// empty string.
		if ("oneCodePay::request_url".equals(pay_api)) {
			api = ApiUrls.oneCodePayRequestUrl;
		} else if ("scanCodePay::request_url".equals(pay_api)) {
			api = ApiUrls.scanCodePayRequestUrl;
		}

		RequestParam param = new RequestParam(api, url_Info,
				OTOItemSettlementActivity.this, 81);
		RemoteClient.getInstance().request(param,
				new RemoteClient.ResultCallback2() {

					@Override
					public void onSuccess(Object data) {
						// The payment URL comes from data's toString and is added to the bundle
						// under "url" along with pay_api, ptid, sn and money.
						bundle.putString("url", data.toString());
						startIntentPost(OTOItemSettlementActivity.this, QRPayActivity.class,
								bundle);
					}

					@Override
					public void onFailure(String results) {
						ShowToast(OTOItemSettlementActivity.this, results);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oto_pay_bt:
			// Only emptiness is checked here, and addOrderNO rejects text that does not parse as a
			// number.
			if (!oto_money_et.getText().toString().isEmpty()) {
				addOrderNO();
			} else {
				ShowToast(this, "请输入金额");
			}
			break;

		case R.id.head_img_left:
			finish();
			break;
		}
	}

}
