/*
 * Runs the same card form and two-step flow as PayActivity (a code via sendSmsCode, then
 * submitPayment with the code), with three additions. A TextWatcher on the card field calls
 * queryBankName whenever the first six characters change. binQueried, shared between the watcher
 * and the lookup callbacks, lets a reply update the bank label only if its prefix is still
 * current. Name and phone can be prefilled from the extras. The channel comes from pay_api: its
 * prefix picks the SMS endpoint, and its exact value picks one of three submit endpoints.
 */
package com.zaltatia.payment.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.BankCardToNameData;
import com.zaltatia.payment.ui.info.BankCardToNameParams;
import com.zaltatia.payment.ui.info.PayParams;
import com.zaltatia.payment.ui.info.PaySmsInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.util.NetworkUtils;
import com.syh.pay.R;

/**
 * 快捷（银行卡）支付订单：显示订单号和金额（isShowTop 为 false 时不显示），
 * 输入卡号后查出所属银行（RC 80），发短信验证码（RC 64），带验证码提交支付（RC 19）。
 * 通道由 pay_api 决定：yeepay::ftf 走易宝当面付，tftpay::spot / tftpay::ftf 走 tftpay。
 */
public class SpotPayActivity extends BaseActivity2 implements View.OnClickListener {

	private TextView text_title, tvOrderNum, tvMoney, tvBankName, tvSendCode;
	private EditText etBankNum, etTime, etCvv, etName, etIdentity, etPhone, etCode;
	private String order_sn, money, order_type, pay_api;
	/**
	 * Holds the six-character prefix of the last lookup started, or "" when the card field holds
	 * fewer than six characters.
	 */
	private String binQueried = "";
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spot_pay);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在支付，请稍等...");
		progressDialog.setCancelable(false);
		initView();
	}

	void initView() {
		Bundle extras = getIntent().getExtras();
		order_sn = extras.getString("sn");
		// 便捷支付传来的金额前面带空格，如 " 12.34"
		money = extras.getString("money", "").trim();
		// Defaults to "2", not the "1" used by PayActivity.
		order_type = extras.getString("order_type", "2");
		// An empty pay_api sends the code to yeepayFtfSmsUrl and the payment to yeepayFtfWapUrl.
		pay_api = extras.getString("pay_api", "");

		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("快捷支付");
		tvOrderNum = (TextView) findViewById(R.id.spot_order_num);
		tvMoney = (TextView) findViewById(R.id.spot_money);
		tvOrderNum.setText(order_sn);
		tvMoney.setText("￥" + money);
		// Because the default is true, the top block is hidden only when the caller passes false
		// explicitly.
		if (!extras.getBoolean("isShowTop", true)) {
			findViewById(R.id.spot_top_ll).setVisibility(View.GONE);
		}

		tvBankName = (TextView) findViewById(R.id.spot_bank_name);
		etBankNum = (EditText) findViewById(R.id.spot_bank_num);
		etTime = (EditText) findViewById(R.id.spot_time);
		etCvv = (EditText) findViewById(R.id.spot_cvv);
		etName = (EditText) findViewById(R.id.spot_name);
		etIdentity = (EditText) findViewById(R.id.spot_identity);
		etPhone = (EditText) findViewById(R.id.spot_phone);
		etCode = (EditText) findViewById(R.id.spot_code);
		tvSendCode = (TextView) findViewById(R.id.spot_send_code);
		String buyername = extras.getString("buyername");
		if (buyername != null) {
			etName.setText(buyername);
		}
		String buyertel = extras.getString("buyertel");
		if (buyertel != null) {
			etPhone.setText(buyertel);
		}

		findViewById(R.id.head_img_left).setOnClickListener(this);
		tvSendCode.setOnClickListener(this);
		findViewById(R.id.spot_submit).setOnClickListener(this);
		etBankNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String card = s.toString().trim();
				// 卡号满 6 位（卡 BIN）时查一次所属银行
				if (card.length() >= 6 && !card.substring(0, 6).equals(binQueried)) {
					binQueried = card.substring(0, 6);
					queryBankName(card);
				} else if (card.length() < 6) {
					binQueried = "";
					tvBankName.setText("");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.spot_send_code:
			if (validateCard()) {
				sendSmsCode();
			}
			break;
		case R.id.spot_submit:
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

	private String text(EditText et) {
		return et.getText().toString().trim();
	}

	// 根据卡号查所属银行
	private void queryBankName(String card) {
		// Captured so each callback can tell whether the prefix it asked about is still the
		// current one.
		final String bin = card.substring(0, 6);
		BankCardToNameParams params = new BankCardToNameParams();
		params.setCardNum(card);
		RequestParam param = new RequestParam(ApiUrls.disCardNameUrl, params, this, 80);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

			@Override
			public void onSuccess(Object data) {
				// A newer prefix, or "" after the field was shortened, makes this reply stale, so
				// it is dropped instead of overwriting the label.
				if (!bin.equals(binQueried)) {
					return;
				}
				BankCardToNameData bankData = (BankCardToNameData) data;
				// A null payload clears the label rather than throwing.
				tvBankName.setText(bankData == null ? "" : bankData.getCARD_DIS());
			}

			@Override
			public void onFailure(String res) {
				if (!bin.equals(binQueried)) {
					return;
				}
				tvBankName.setText("");
			}
		});
	}

	/**
	 * 验证银行卡信息
	 */
	private boolean validateCard() {
		// Applies the same checks, in the same order, as PayActivity.validateCard.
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
		// Both "tftpay::spot" and "tftpay::ftf" start with "tftpay" and use tftpayYunSmsUrl; any
		// other value, including "", uses yeepayFtfSmsUrl.
		String smsUrl = pay_api.startsWith("tftpay") ? ApiUrls.tftpayYunSmsUrl
				: ApiUrls.yeepayFtfSmsUrl;
		// Disabled until a callback re-enables it, so only one code request is pending at a time.
		tvSendCode.setEnabled(false);
		RequestParam param = new RequestParam(smsUrl, smsInfo, this, 64);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

			@Override
			public void onSuccess(Object data) {
				tvSendCode.setEnabled(true);
				tvSendCode.setText("重新获取");
				ShowToast(SpotPayActivity.this, data.toString());
			}

			@Override
			public void onFailure(String res) {
				tvSendCode.setEnabled(true);
				ShowToast(SpotPayActivity.this, res);
			}
		});
	}

	private void submitPayment() {
		String pay_url;
		// Matches exact values only; every other value falls to yeepayFtfWapUrl. A new tftpay
		// value therefore needs a branch here too, since the prefix test in sendSmsCode already
		// sends its code through tftpayYunSmsUrl.
		if (pay_api.equals("tftpay::spot")) {
			pay_url = ApiUrls.tftpaySpotWapUrl;
		} else if (pay_api.equals("tftpay::ftf")) {
			pay_url = ApiUrls.tftpayFtfWapUrl;
		} else {
			pay_url = ApiUrls.yeepayFtfWapUrl;
		}
		// Shown before the params are built; both callbacks dismiss it.
		progressDialog.show();
		PayParams payParams = new PayParams();
		payParams.setOrder_sn(order_sn);
		payParams.setOrder_type(order_type);
		payParams.setCredit_no(text(etBankNum));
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
				// Unlike PayActivity there is no order_type branch here: every success toasts and
				// closes only this screen.
				ShowToast(SpotPayActivity.this, data.toString());
				finish();
			}

			@Override
			public void onFailure(String res) {
				progressDialog.dismiss();
				ShowToast(SpotPayActivity.this, res);
			}
		});
	}
}
