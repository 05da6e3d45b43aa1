/*
 * Collects credit card details for an order and submits them as a payment request. initView fills
 * the header, order number and amount from Intent extras, and shows the name and ID rows when the
 * "is_tft" extra is true. A TextWatcher on the card number then shows or hides those rows by
 * matching the card's first six digits against bank. When the user presses submit, validateInput
 * checks the fields and the network, and submitPayment builds a PayParams and sends it through
 * RemoteClient behind a progress dialog. A success closes this screen along with any open
 * OrderActivity and FaceToPayActivity.
 */
package com.zaltatia.payment.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.PayParams;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.util.NetworkUtils;
import com.syh.pay.R;

public class YBPayActivity extends BaseActivity2 implements View.OnClickListener {
	private TextView tvOrderNum, tvMoney, tvBank, text_title;
	private EditText etBankNum, etName, etIdentity, etPhone, etTime, etCvv;
	private View lineIdentity, lineName;
	private RelativeLayout rlIdentity, rlName;
	/**
	 * bank_no holds the trimmed card number and is set only by the watcher, so it stays null until
	 * the card field is first edited.
	 */
	private String order_sn, bank_no;
	/**
	 * Six-digit card prefixes for which the holder's name and ID number are also collected and
	 * sent; isBankCardSupported matches a number against these.
	 */
	private String[] bank = { "622155", "622157", "622156", "528020", "526855", "531659" };
	private String card_no = "PINGANCREDIT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ybpay);
		// The dialog cannot be cancelled, so only the success and failure callbacks in
		// submitPayment close it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在支付，请稍等...");
		progressDialog.setCancelable(false);
		initView();
		setListeners();
	}

	void initView() {
		text_title = (TextView) findViewById(R.id.head_text_title);
		// getExtras() is dereferenced directly here and in later methods, so this screen must be
		// started with a non-null extras Bundle.
		text_title.setText(getIntent().getExtras().getString("title"));
		tvOrderNum = (TextView) findViewById(R.id.text_ordernum);
		tvMoney = (TextView) findViewById(R.id.text_money);
		tvBank = (TextView) findViewById(R.id.text_bank);
		order_sn = getIntent().getStringExtra("sn");
		tvOrderNum.setText(order_sn);
		tvMoney.setText(getIntent().getStringExtra("money"));

		lineIdentity = findViewById(R.id.view_line_identity);
		lineName = findViewById(R.id.view_line_name);
		etName = (EditText) findViewById(R.id.edit_name);
		etIdentity = (EditText) findViewById(R.id.edit_identity);
		etPhone = (EditText) findViewById(R.id.edit_phone);
		etTime = (EditText) findViewById(R.id.edit_time);
		etCvv = (EditText) findViewById(R.id.edit_cvv);
		etBankNum = (EditText) findViewById(R.id.edit_bank_num);
		rlIdentity = (RelativeLayout) findViewById(R.id.rela_identity);
		rlName = (RelativeLayout) findViewById(R.id.rela_name);
		// is_tft can only turn the name and ID rows on here, and the watcher may hide them again
		// later.
		boolean is_tft = getIntent().getExtras().getBoolean("is_tft", false);
		if (is_tft) {
			rlName.setVisibility(View.VISIBLE);
			rlIdentity.setVisibility(View.VISIBLE);
			lineIdentity.setVisibility(View.VISIBLE);
			lineName.setVisibility(View.VISIBLE);
		}
	}

	void setListeners() {
		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.nextstep).setOnClickListener(this);
		etBankNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {


			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// This runs on every edit, and text shorter than six characters leaves the rows as
				// they were. For example, 6221551234 gives the prefix 622155, which matches the
				// first entry, so the rows appear. Changing the prefix to one that is not listed
				// hides them, even if is_tft showed them at start.
				bank_no = arg0.toString().trim();
				if (bank_no.length() >= 6) {
					String Infno = bank_no.substring(0, 6);

					// these card prefixes also need the holder's name and ID number
					if (isBankCardSupported(Infno)) {
						rlName.setVisibility(View.VISIBLE);
						rlIdentity.setVisibility(View.VISIBLE);
						lineIdentity.setVisibility(View.VISIBLE);
						lineName.setVisibility(View.VISIBLE);
					} else {
						rlName.setVisibility(View.GONE);
						rlIdentity.setVisibility(View.GONE);
						lineIdentity.setVisibility(View.GONE);
						lineName.setVisibility(View.GONE);
					}
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			this.finish();
			break;
		case R.id.nextstep:
			submitPayment();
			break;
		}
	}

	ProgressDialog progressDialog;

	private void submitPayment() {
		if (validateInput()) {
			progressDialog.show();
			PayParams payParams = new PayParams();
			payParams.setOrder_sn(order_sn);
			// order_type defaults to "1" when the extra is missing, which is the same default
			// validateInput uses.
			payParams.setOrder_type(getIntent().getExtras().getString("order_type", "1"));
			payParams.setCredit_no(bank_no);
			payParams.setCredit_year(etTime.getText().toString().trim());
			payParams.setCredit_cvv(etCvv.getText().toString().trim());
			payParams.setMobile(etPhone.getText().toString().trim());
			// Name and ID are sent when the card prefix matches or is_tft is set. In the is_tft
			// case this can include values typed into rows the watcher has since hidden.
			if (isBankCardSupported(bank_no) || getIntent().getExtras().getBoolean("is_tft", false)) {
				payParams.setCard_no(etIdentity.getText().toString().trim());
				payParams.setCard_name(etName.getText().toString().trim());
			}
			String pay_url = getIntent().getExtras().getString("pay_url");
			RequestParam mRequestParam = new RequestParam(pay_url, payParams, this, 19);
			RemoteClient.getInstance().request(mRequestParam, new RemoteClient.ResultCallback2() {

				@Override
				public void onSuccess(Object data) {
					// Finishes this screen and then dismisses the dialog. It also closes
					// OrderActivity and FaceToPayActivity through their static references whenever
					// those are non-null.
					ShowToast(YBPayActivity.this, data.toString());
					finish();
					progressDialog.dismiss();
					if (OrderActivity.activity != null) {
						OrderActivity.activity.finish();
					}
					if (FaceToPayActivity.activity != null) {
						FaceToPayActivity.activity.finish();
					}
				}

				@Override
				public void onFailure(String res) {
					// On failure this screen stays open with the entered data and the dialog is
					// dismissed, so the user can submit again.
					ShowToast(YBPayActivity.this, res);
					progressDialog.dismiss();
				}
			});
		}
	}

	/**
	 * The checks run in a fixed order and stop at the first failure, each with its own toast. The
	 * network check runs only after every field check passes.
	 */
	private Boolean validateInput() {
		String order_type = getIntent().getExtras().getString("order_type", "1");
		SpManager sp = SpManager.getInstance(this);
		// For order type 3, the typed name and ID number must equal the logged-in profile's
		// values, and these checks run before any other.
		if (order_type.equals("3") && !sp.getLoginData().getProfile().getName().equals(etName.getText().toString().trim())) {
			ShowToast(YBPayActivity.this, "姓名与注册姓名不符");
			return false;
		} else if (order_type.equals("3") && !sp.getLoginData().getProfile().getCard_no().equals(etIdentity.getText().toString().trim())) {
			ShowToast(YBPayActivity.this, "身份证号与注册身份证不符");
			return false;
		} else if (etBankNum.getText().toString().trim().equals("")) {
			ShowToast(YBPayActivity.this, "请输入正确银行卡号");
			return false;
		} else if (isBankCardSupported(bank_no) && etName.getText().toString().trim().equals("")) {
			ShowToast(YBPayActivity.this, "请输入正确姓名");
			return false;
		} else if (isBankCardSupported(bank_no) && etIdentity.getText().toString().trim().equals("")) {
			ShowToast(YBPayActivity.this, "请输入正确身份证号");
			return false;
		} else if (etPhone.getText().toString().trim().equals("")) {
			ShowToast(YBPayActivity.this, "请输入正确手机号");
			return false;
		} else if (etTime.getText().toString().trim().equals("") || etTime.getText().toString().trim().length() != 4) {
			ShowToast(YBPayActivity.this, "请输入正确有效期");
			return false;
		} else if (etCvv.getText().toString().trim().equals("")) {
			ShowToast(YBPayActivity.this, "请输入正确CVV2码");
			return false;
		}
		if (!NetworkUtils.isNetworkConnected(YBPayActivity.this)) {
			ShowToast(YBPayActivity.this, "网络没有连接");
			return false;
		}
		return true;
	}

	/**
	 * Prefix test against each entry. A null argument throws.
	 */
	private Boolean isBankCardSupported(String numcard) {
		Boolean Type = false;
		for (int i = 0; i < bank.length; i++) {
			if (numcard.startsWith(bank[i])) {
				Type = true;
				break;
			}
		}
		return Type;
	}
}
