/*
 * Starts a payment for an order by sending a mobile number together with the order number and type
 * taken from the launching intent. Sending requires an 11-digit number and shows a non-cancelable
 * progress dialog while the request runs. Success toasts the returned text and closes this screen
 * along with any open OrderActivity or FaceToPayActivity reached through their static references.
 * Failure only closes the dialog and shows the message.
 */
package com.zaltatia.payment.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.PayParams;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.syh.pay.R;

public class MSGActivity extends BaseActivity2 implements OnClickListener {
	private EditText phoneEdit;
	private TextView text_title,moneyText,orderNumText;
	private String order_num;
	ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg);
		// Not cancelable, so the user cannot dismiss it while the request is running; each result
		// callback dismisses it.
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("正在支付，请稍等...");
		progressDialog.setCancelable(false);
		initView();
	}

	void initView() {
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		text_title=(TextView) findViewById(R.id.head_text_title);
		text_title.setText(getResources().getString(R.string.msg_title));
		orderNumText=(TextView) findViewById(R.id.text_ordernum);
		moneyText=(TextView) findViewById(R.id.text_money);
		// "sn" is both displayed and sent as the order number, so the user confirms the same value
		// that is paid.
		order_num=getIntent().getExtras().getString("sn");
		orderNumText.setText(order_num);
		moneyText.setText(getIntent().getExtras().getString("money"));
		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.msg_button_sent).setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.msg_button_sent:
				sendSmsCode();
				break;
			case R.id.head_img_left:
				finish();
				break;
		}
	}
	void sendSmsCode(){
		if(phoneEdit.getText().toString()==null||
				phoneEdit.getText().toString().trim().length()!=11){
			ShowToast(this, getResources().getString(R.string.msg_tel_no));
		}else{
			progressDialog.show();
			PayParams params=new PayParams();
			params.setMobile(phoneEdit.getText().toString().trim());
			params.setOrder_sn(order_num);
			// A missing "order_type" extra defaults to "1".
			params.setOrder_type(getIntent().getExtras().getString("order_type", "1"));
			RequestParam param=new RequestParam(ApiUrls.yeepayAirUrl, params, this, 18);
			RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
				@Override
				public void onSuccess(Object data) {
					ShowToast(MSGActivity.this, data.toString());
					progressDialog.dismiss();
					MSGActivity.this.finish();
					// Screens further back in the payment flow are closed through their static
					// fields, skipping any that are null.
					if (OrderActivity.activity != null) {
						OrderActivity.activity.finish();
					}
					if (FaceToPayActivity.activity != null) {
						FaceToPayActivity.activity.finish();
					}
				}

				@Override
				public void onFailure(String message) {
					progressDialog.dismiss();
					ShowToast(MSGActivity.this, message);
				}
			});
		}
	}
}
