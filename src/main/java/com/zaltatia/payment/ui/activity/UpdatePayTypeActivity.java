/*
 * Lets the user pick a different payment method for an existing order and then hands off to the
 * matching payment screen. On creation it fills the header and order details from the launching
 * intent's extras. It then fetches the payment types and shows them reversed, minus entries with
 * id "4", in a single-select list. The list's state lives in the names, rowIndexes and selections
 * collections. Tapping a row records that row's api and id. The submit button adds them to the
 * extras and either opens the card payment screen directly or, for the two QR-style apis, first
 * requests a payment URL.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zaltatia.payment.ui.adapter.PayTypeAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.Pay_typeInfo;
import com.zaltatia.payment.ui.info.QR_PayUrl_Info;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.widget.MyShengJiListView;
import com.syh.pay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpdatePayTypeActivity extends BaseActivity2 implements
		View.OnClickListener {

	private TextView text_title, infoText, noText, moneyText, typeText,
			submitButton;
	/**
	 * Raw payment types in server order; null until the fetch succeeds.
	 */
	private ArrayList<Pay_typeInfo> list;
	/**
	 * names, rowIndexes and selections are parallel by row position. Row p shows names.get(p),
	 * maps back to list index rowIndexes.get(p), and is checked when selections.get(p) is true.
	 */
	private List<String> names = new ArrayList<String>();
	private List<Integer> rowIndexes = new ArrayList<Integer>();
	private HashMap<Integer, Boolean> selections = new HashMap<Integer, Boolean>();
	private MyShengJiListView listView;
	private PayTypeAdapter adapter;
	/**
	 * pay_api and ptid hold the api string and id of the selected row; onClick compares pay_api
	 * against three fixed api strings.
	 */
	private String pay_api;
	private String ptid;
	private ProgressDialog pbDialog;
	/**
	 * Set in onCreate to the current instance so other code can reach this screen statically.
	 */
	public static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_update_paytype);
		pbDialog = new ProgressDialog(this);
		pbDialog.setMessage("请稍等...");
		pbDialog.setCancelable(false);

		// initView must run first, because the fetch callback sets an adapter on listView, which
		// initView assigns.
		initView();
		getPayType();
	}

	private void initView() {

		text_title = (TextView) findViewById(R.id.head_text_title);
		// 绑定标题
		text_title.setText(getIntent().getExtras().getString("title"));

		submitButton = (TextView) findViewById(R.id.right_tv);
		submitButton.setText("提交");
		submitButton.setVisibility(View.VISIBLE);

		submitButton.setOnClickListener(this);
		findViewById(R.id.head_img_left).setOnClickListener(this);

		infoText = (TextView) findViewById(R.id.pay_text_info);

		// update_type selects the explanatory text. Values 1 and 2 each have their own string; any
		// other value leaves the layout's default text.
		if (getIntent().getExtras().getInt("update_type") == 1) {
			infoText.setText(getResources().getString(
					R.string.order_pay_update_text));
		} else if (getIntent().getExtras().getInt("update_type") == 2) {
			infoText.setText(getResources().getString(
					R.string.order_pay_updategoods_text));
		}

		noText = (TextView) findViewById(R.id.pay_text_no);
		moneyText = (TextView) findViewById(R.id.pay_text_money);
		typeText = (TextView) findViewById(R.id.pay_text_type);

		noText.setText(getIntent().getExtras().getString("no"));
		moneyText.setText("￥" + getIntent().getExtras().getString("money"));
		typeText.setText(getIntent().getExtras().getString("type_name"));

		listView = (MyShengJiListView) this
				.findViewById(R.id.updatepay_list_suorce);
		listView.setHaveScrollbar(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Rows are shown in reverse order of list without the skipped entries, so row
				// position p maps to list index rowIndexes.get(p).
				pay_api = list.get(rowIndexes.get(position)).getApi();
				ptid = list.get(rowIndexes.get(position)).getId();

				// Rebuilds the whole selection map so exactly one row is checked; looping over
				// names keeps the keys aligned with the shown rows.
				for (int i = 0; i < names.size(); i++) {
					if (i == position) {
						selections.put(i, true);
					} else {
						selections.put(i, false);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void getPayType() {
		pbDialog.show();
		// The request carries no body object.
		RequestParam requestParam = new RequestParam(ApiUrls.paySettingPayUrl,
				null, this, 20);
		RemoteClient.getInstance().request(requestParam,
				new RemoteClient.ResultCallback2() {

					@Override
					public void onSuccess(Object object) {
						pbDialog.dismiss();
						// The result is cast straight to a list of Pay_typeInfo.
						list = (ArrayList<Pay_typeInfo>) object;

						// Walks the list backwards and drops entries whose id is "4". For ids [1,
						// 2, 4, 5] at indexes 0..3 this gives rows for indexes 3, 1, 0, so
						// rowIndexes is [3, 1, 0]. Each new row's key, names.size() - 1, is 0, 1,
						// 2 in turn.
						for (int i = list.size() - 1; i >= 0; i--) {

							if (!list.get(i).getId().equals("4")) {
								names.add(list.get(i).getName());
								rowIndexes.add(i);
								selections
										.put(names.size() - 1, false);
							}
						}
						// Row 0 starts selected, and pay_api and ptid are preset to the list entry
						// that row 0 shows after the reversal.
						selections.put(0, true);
						// With no rows (an empty list, or every id "4"), pay_api and ptid stay
						// unset while key 0 is still marked true.
						if (!rowIndexes.isEmpty()) {
							pay_api = list.get(rowIndexes.get(0)).getApi();
							ptid = list.get(rowIndexes.get(0)).getId();
						}

						adapter = new PayTypeAdapter(
								UpdatePayTypeActivity.this, names, selections);
						listView.setAdapter(adapter);
					}

					@Override
					public void onFailure(String msg) {
						// On failure the screen closes, since there is nothing to choose from.
						ShowToast(UpdatePayTypeActivity.this, "请求异常，请稍候重试");
						finish();
						pbDialog.dismiss();
					}

				});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.right_tv:

			// The order extras received from the launcher travel on to the next screen along with
			// the choice; sn repeats the value of no.
			final Bundle bundle = getIntent().getExtras();
			bundle.putString("pay_api", pay_api);
			bundle.putString("ptid", ptid);
			bundle.putString("sn", bundle.getString("no"));
			// Only these three api values lead anywhere; any other selection leaves the submit tap
			// without effect.
			if (pay_api.equals("yeepay::ftf")) {

				bundle.putString("pay_type", pay_api);
				bundle.putString("pay_url", ApiUrls.yeepaySubmitUrl);
				startIntentPost(this, PayActivity.class, bundle);
			}
			else if (pay_api.equals("oneCodePay::request_url")) {

				toQrPay(bundle, ApiUrls.oneCodePayRequestUrl);
			}
			// 扫码付
			else if (pay_api.equals("scanCodePay::request_url")) {

				toQrPay(bundle, ApiUrls.scanCodePayRequestUrl);

			}

			break;

		case R.id.head_img_left:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Asks the server for a QR payment URL for order no. On success it opens QRPayActivity with
	 * that URL under url. No progress dialog is shown here, and a failure only toasts the server
	 * message.
	 */
	private void toQrPay(final Bundle bundle, String url) {

		QR_PayUrl_Info qr_PayUrl_Info = new QR_PayUrl_Info();
		qr_PayUrl_Info.setOrder_sn(bundle.getString("no"));

		RequestParam requestParam = new RequestParam(url, qr_PayUrl_Info, this,
				81);
		RemoteClient.getInstance().request(requestParam, new RemoteClient.ResultCallback2() {

			@Override
			public void onSuccess(Object object) {

				bundle.putString("url", object.toString());

				startIntentPost(UpdatePayTypeActivity.this,
						QRPayActivity.class, bundle);
			}

			@Override
			public void onFailure(String msg) {
				ShowToast(UpdatePayTypeActivity.this, msg);
			}
		});
	}

}
