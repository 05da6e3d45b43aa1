/*
 * Shows one settlement record that arrives whole in the "info" serializable extra, with no network
 * request. onCreate reads the record, initView binds views and the back button, then setData
 * writes the labels, so accountInfo must be set before setData runs. The net amount is computed
 * from the string fields money, fee_rate and fee_static, each of which must parse as a float. The
 * record's status chooses between pending and success labels and whether a settlement time is
 * shown.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.info.Account_cashInfo;
import com.leon.commons.util.DateUtil;
import com.syh.pay.R;

public class Order_CashDetailActivity extends BaseActivity2 {

	private ImageView backButton;
	private TextView snText, feeText, getTimeText, overTimeText;
	private TextView accountPriceText, accountTypeText, accountModeText;
	private TextView text_title, text_status, text_price;
	private Account_cashInfo accountInfo;
	private LinearLayout linear_load;
	private RelativeLayout rela_no_network, rela_no_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_cashdetail);
		// The extra must be an Account_cashInfo; the cast is unchecked until it runs.
		accountInfo = (Account_cashInfo) getIntent().getExtras().getSerializable("info");
		initView();
		setData();
	}

	void initView() {
		linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);

		backButton = (ImageView) findViewById(R.id.head_img_left);
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("详情");
		snText = (TextView) findViewById(R.id.order_detail_sn);
		text_price = (TextView) findViewById(R.id.order_detail_price);
		accountPriceText = (TextView) findViewById(R.id.order_detail_account_price);
		accountTypeText = (TextView) findViewById(R.id.order_detail_account_type);
		accountModeText = (TextView) findViewById(R.id.order_detail_account_mode);
		feeText = (TextView) findViewById(R.id.order_detail_pay_fee);
		text_status = (TextView) findViewById(R.id.order_detail_status);
		getTimeText = (TextView) findViewById(R.id.order_detail_gettime);
		overTimeText = (TextView) findViewById(R.id.order_detail_overtime);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}
		});
	}

	void setData() {
		snText.setText("订单号：" + accountInfo.getSn());
		accountPriceText.setText("结算金额：" + accountInfo.getMoney());
		// received amount = money * (1 - fee rate) - fixed fee
		Float f = Float.parseFloat(accountInfo.getMoney()) * (1 - Float.parseFloat(accountInfo.getFee_rate()))
				- Float.parseFloat(accountInfo.getFee_static());
		// For money 100.00, fee_rate 0.006 and fee_static 2.00, the result is 100 × 0.994 − 2 =
		// 97.40. %.2f then rounds it to two decimals.
		text_price.setText("实得金额：" + String.format("%.2f", f));
		feeText.setText("结算费：" + accountInfo.getFee_static());
		accountTypeText.setText("结算类型：" + accountInfo.getPt_name());
		accountModeText.setText("结算方式：" + accountInfo.getCt_name());
		// Status "0" means pending: only the withdrawal time is shown. Any other string is shown
		// as success, together with the settlement time from dispostime.
		if (accountInfo.getStatus().equals("0")) {
			getTimeText.setText("提现时间：" + DateUtil.formatTimestamp(accountInfo.getAddtime()));
			overTimeText.setVisibility(View.GONE);
			text_status.setText("状态：待下发");
		} else {
			getTimeText.setText("提现时间：" + DateUtil.formatTimestamp(accountInfo.getAddtime()));
			overTimeText.setText("结算时间：" + DateUtil.formatTimestamp(accountInfo.getDispostime()));
			text_status.setText("状态：成功");
		}
	}
}
