/*
 * Takes an order from the starting intent's extras, collects card and identity details, and runs
 * two requests through the RemoteClient singleton: sendSmsCode asks for a verification code, then
 * submitPayment sends the same details plus that code to pay_url. Both buttons call validateCard
 * first. The order fields are read once in initView and shared by both requests. The card fields
 * are re-read and trimmed at each request, so edits made after the code was sent go out as they
 * stand. A successful payment finishes the screen unless order_type is "3".
 */
package com.zaltatia.payment.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.PayParams;
import com.zaltatia.payment.ui.info.PaySmsInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.util.NetworkUtils;
import com.syh.pay.R;

/**
 * 银行卡支付订单：填卡号、有效期、CVV2、持卡人姓名、身份证号、预留手机号，
 * 先发短信验证码（RC 58），再带验证码提交到调用方给的 pay_url（RC 19）。
 * 升级订单（order_type 为 "3"）支付成功后提示重新登录。
 */
public class PayActivity extends BaseActivity2 implements View.OnClickListener {

	private TextView text_title, tvOrderNum, tvMoney, tvTypeName, tvSendCode;
	private EditText etBankNum, etTime, etCvv, etName, etIdentity, etPhone, etCode;
	private String order_sn, money, order_type, pay_url, pay_type;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在支付，请稍等...");
		// Not cancelable, so the back key can't hide it during the payment request; the two submit
		// callbacks dismiss it.
		progressDialog.setCancelable(false);
		initView();
	}

	void initView() {
		// getExtras returns null when the intent carries none, so callers must always pass extras.
		Bundle extras = getIntent().getExtras();
		// Bundle.getString with a default returns that default when the key is missing, so "sn"
		// wins and "no" is only the fallback.
		order_sn = extras.getString("sn", extras.getString("no"));
		money = extras.getString("money");
		order_type = extras.getString("order_type", "1");
		pay_url = extras.getString("pay_url");
		// The "" default keeps startsWith in sendSmsCode off null; an empty value selects
		// ApiUrls.yeepaySmsUrl.
		pay_type = extras.getString("pay_type", "");

		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText(extras.getString("title"));
		tvOrderNum = (TextView) findViewById(R.id.pay_order_num);
		tvMoney = (TextView) findViewById(R.id.pay_money);
		tvTypeName = (TextView) findViewById(R.id.pay_type_name);
		tvOrderNum.setText(order_sn);
		tvMoney.setText(money);
		tvTypeName.setText(extras.getString("type_name"));

		etBankNum = (EditText) findViewById(R.id.pay_bank_num);
		etTime = (EditText) findViewById(R.id.pay_time);
		etCvv = (EditText) findViewById(R.id.pay_cvv);
		etName = (EditText) findViewById(R.id.pay_name);
		etIdentity = (EditText) findViewById(R.id.pay_identity);
		etPhone = (EditText) findViewById(R.id.pay_phone);
		etCode = (EditText) findViewById(R.id.pay_code);
		tvSendCode = (TextView) findViewById(R.id.pay_send_code);

		findViewById(R.id.head_img_left).setOnClickListener(this);
		tvSendCode.setOnClickListener(this);
		findViewById(R.id.pay_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.pay_send_code:
			if (validateCard()) {
				sendSmsCode();
			}
			break;
		case R.id.pay_submit:
			if (validateCard()) {
				if (text(etCode).equals("")) {
					ShowToast(this, "请输入短信验证码");
				} else {
					submitPayment();
				}
			}
			break;
		}
	}

	/**
	 * For example, " 1234 " counts as 4 for the expiry check and is sent as "1234".
	 */
	private String text(EditText et) {
		return et.getText().toString().trim();
	}

	/**
	 * 验证银行卡信息
	 */
	private boolean validateCard() {
		// Fields are checked in screen order and only the first failure is toasted. Only lengths
		// are tested: card at least 12, expiry 4, CVV 3, phone 11, and name and ID non-empty. The
		// network check runs last, so an offline user still sees field errors first.
		if (text(etBankNum).length() < 12) {
			ShowToast(this, "请输入正确银行卡号");
			return false;
		} else if (text(etTime).length() != 4) {
			ShowToast(this, "请输入正确有效期");
			return false;
		} else if (text(etCvv).length() != 3) {
			ShowToast(this, "请输入正确CVV2码");
			return false;
		} else if (text(etName).equals("")) {
			ShowToast(this, "请输入正确姓名");
			return false;
		} else if (text(etIdentity).equals("")) {
			ShowToast(this, "请输入正确身份证号");
			return false;
		} else if (text(etPhone).length() != 11) {
			ShowToast(this, "请输入正确手机号");
			return false;
		}
		if (!NetworkUtils.isNetworkConnected(this)) {
			ShowToast(this, "网络没有连接");
			return false;
		}
		return true;
	}

	// 发送支付短信验证码
	private void sendSmsCode() {
		PaySmsInfo smsInfo = new PaySmsInfo();
		smsInfo.setOrder_sn(order_sn);
		smsInfo.setOrder_type(order_type);
		smsInfo.setCredit_no(text(etBankNum));
		smsInfo.setCredit_tiem(text(etTime));
		smsInfo.setCredit_cvv(text(etCvv));
		smsInfo.setMobile(text(etPhone));
		smsInfo.setCard_no(text(etIdentity));
		smsInfo.setName(text(etName));
		smsInfo.setMoney(money);
		// 易宝的提交配易宝的验证码，其余（tftpay）配 tftpay 的验证码
		String smsUrl = pay_type.startsWith("tftpay") ? ApiUrls.tftpayTftSmsUrl
				: ApiUrls.yeepaySmsUrl;
		// Stays disabled until a callback re-enables it, so only one code request is pending at a
		// time; the label changes only on success.
		tvSendCode.setEnabled(false);
		RequestParam param = new RequestParam(smsUrl, smsInfo, this, 58);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

			@Override
			public void onSuccess(Object data) {
				tvSendCode.setEnabled(true);
				tvSendCode.setText("重新获取");
				ShowToast(PayActivity.this, data.toString());
			}

			@Override
			public void onFailure(String res) {
				tvSendCode.setEnabled(true);
				ShowToast(PayActivity.this, res);
			}
		});
	}

	private void submitPayment() {
		progressDialog.show();
		PayParams payParams = new PayParams();
		payParams.setOrder_sn(order_sn);
		payParams.setOrder_type(order_type);
		payParams.setCredit_no(text(etBankNum));
		// The expiry goes to setCredit_year here but to setCredit_tiem in the SMS request; the
		// name likewise uses setCard_name, not setName.
		payParams.setCredit_year(text(etTime));
		payParams.setCredit_cvv(text(etCvv));
		payParams.setMobile(text(etPhone));
		payParams.setCard_no(text(etIdentity));
		payParams.setCard_name(text(etName));
		payParams.setCode(text(etCode));
		RequestParam mRequestParam = new RequestParam(pay_url, payParams, this, 19);
		RemoteClient.getInstance().request(mRequestParam, new RemoteClient.ResultCallback2() {

			@Override
			public void onSuccess(Object data) {
				progressDialog.dismiss();
				// When order_type is "3", the toast is skipped and this screen stays open behind
				// ExitAccountDialog from BaseActivity2.
				if (order_type.equals("3")) {
					// 升级订单：提示重新登录后生效
					ExitAccountDialog();
				} else {
					ShowToast(PayActivity.this, data.toString());
					// This is a static reference; when it is set, that screen is closed too,
					// before this one finishes.
					if (FaceToPayActivity.activity != null) {
						FaceToPayActivity.activity.finish();
					}
					finish();
				}
			}

			@Override
			public void onFailure(String res) {
				progressDialog.dismiss();
				ShowToast(PayActivity.this, res);
			}
		});
	}
}
