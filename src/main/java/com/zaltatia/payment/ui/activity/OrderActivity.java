/*
 * Shows an order summary built from intent extras and lets the user pick a payment method before
 * opening a payment screen. initView reads the order number, unit price, quantity and order type,
 * then fills the labels and computes the total. It also wires clicks to onClick, preselects the
 * payTypeTft option and collapses the extra payment rows. Clicking a row calls selectPayType,
 * which stores the choice in payType and moves the highlight. The pay button hands payType to
 * toPay, which packs the order fields into a Bundle and starts the matching activity.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.syh.pay.R;

public class OrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The initial 1 is overwritten in initView with payTypeTft, so the screen opens with that
	 * option chosen; afterwards only selectPayType changes it.
	 */
	private int payType = 1;
	/**
	 * Unit price times quantity, computed once in initView and used only for the total label.
	 */
	private Float totalPrice;
	private String order_sn;
	private String money;
	private String order_type;
	/**
	 * Assigned in onCreate, so it refers to the most recently created instance.
	 */
	public static Activity activity;
	//head
	private TextView text_title;
	//center
	private TextView text_name, text_price, text_num, text_count_price, order_text_morepay, orderid;
	private RelativeLayout order_relate_msg, order_relate_yb,
			order_relate_tft,order_relate_tft_mdm,offlineRelate,
			order_rela_text;
	private ImageView order_img_select_msg, order_img_select_yb,
			order_img_select_tft,order_img_select_tft_mdm,order_img_select_offline;
	private View view_line_pay_t, view_line_pay, view_line_pay_ONLINE,view_line_pay_OFFLINE;
	
	private TextView text_to_pay;

	final int payTypeTft = 0;
	/**
	 * Compile-time constants so they can serve as switch case labels in toPay and selectPayType.
	 */
	final int payTypeMsg = 1, payTypeYb = 2,payTypeMdm = 3,payTypeOffline = 4;
	
	/**
	 * Starts true so the showMorePay call at the end of initView takes the collapse branch,
	 * leaving the screen collapsed and this flag false.
	 */
	boolean showmore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		activity = this;
		initView();
	}

	void initView() {
		//center
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText(getResources()
				.getString(R.string.order_title));
		orderid = (TextView)findViewById(R.id.text_orderid);
		text_name = (TextView) findViewById(R.id.text_name);
		text_price = (TextView) findViewById(R.id.text_price);
		text_num = (TextView) findViewById(R.id.text_num);
		text_to_pay = (TextView) findViewById(R.id.text_to_pay);
		text_count_price = (TextView) findViewById(R.id.text_count_price);
		
		order_text_morepay = (TextView) findViewById(R.id.order_text_morepay);
		
		order_img_select_msg = (ImageView) findViewById(R.id.order_img_select_msg);
		order_img_select_yb = (ImageView) findViewById(R.id.order_img_select_yb);
		order_img_select_tft_mdm = (ImageView) findViewById(R.id.order_img_select_tft_mdm);
		order_img_select_tft = (ImageView) findViewById(R.id.order_img_select_tft);
		order_img_select_offline = (ImageView)findViewById(R.id.order_img_select_offline);
		
		order_relate_msg = (RelativeLayout) findViewById(R.id.order_relate_msg);
		order_relate_yb = (RelativeLayout) findViewById(R.id.order_relate_yb);
		order_relate_tft = (RelativeLayout) findViewById(R.id.order_relate_tft);
		order_relate_tft_mdm = (RelativeLayout) findViewById(R.id.order_relate_tft_mdm);
		offlineRelate = (RelativeLayout) findViewById(R.id.order_relate_offline);
		order_rela_text= (RelativeLayout) findViewById(R.id.order_rela_text);

		
		view_line_pay_t = findViewById(R.id.view_line_pay_t);
		view_line_pay = findViewById(R.id.view_line_pay_t0);
		view_line_pay_OFFLINE = findViewById(R.id.view_line_pay_offline);
		view_line_pay_ONLINE = findViewById(R.id.view_line_pay_s);
	
		
		// getExtras() must be non-null here or these calls throw; missing keys fall back to an
		// empty order number, a unit price of "1" and an empty order type.
		order_sn = getIntent().getExtras().getString("sn", "");
		money = getIntent().getExtras().getString("money", "1");
		order_type = getIntent().getExtras().getString("order_type", "");

		orderid.setText("\u8ba2\u5355\u53f7\uff1a" + order_sn);
		
		// Types "1" and "2" show the name row with different prefixes plus the "name" extra; "3"
		// hides the name row and every payment row except the payTypeTft one; any other value
		// keeps the inflated layout.
		if(order_type.equals("2"))
		{
			order_rela_text.setVisibility(View.VISIBLE);
			text_name
					.setText("\u6d88\u8d39\u7c7b\u578b\uff1a"
							+ getIntent().getExtras().getString("name", "\u7f51\u8d2d"));
		}
		else if(order_type.equals("1"))
		{
			order_rela_text.setVisibility(View.VISIBLE);
			text_name
			.setText("\u5546\u54c1\u540d\u79f0\uff1a"
					+ getIntent().getExtras().getString("name", "\u7f51\u8d2d"));
		}
		else if(order_type.equals("3"))
		{
			order_rela_text.setVisibility(View.GONE);
			text_name
			.setText("\u6d88\u8d39\u7c7b\u578b\uff1a"
					+"\u5546\u6237\u5347\u7ea7");

			order_relate_msg.setVisibility(View.GONE);
			order_relate_yb.setVisibility(View.GONE);
			view_line_pay_OFFLINE.setVisibility(View.VISIBLE);
			view_line_pay.setVisibility(View.GONE);
			order_relate_tft_mdm.setVisibility(View.GONE);
			offlineRelate.setVisibility(View.GONE);
			order_rela_text.setVisibility(View.GONE);
			order_text_morepay.setVisibility(View.GONE);
		}

		// The quantity suffix is shown only when the quantity is not exactly "1".
		String rtnumber = getIntent().getExtras().getString("num", "1");
		text_price.setText(money);

		if (!rtnumber.equals("1"))
			text_num.setText(" X " + rtnumber);
		// Both parses throw NumberFormatException on non-numeric extras, and the quantity must be
		// a whole number; money "12.5" with num "2" gives totalPrice 25.0.
		float _money = Float.parseFloat(money);
		int _num = Integer.parseInt(rtnumber);
		totalPrice = _num * _money;
		text_count_price.setText("\uffe5 " + totalPrice);

		text_to_pay.setOnClickListener(this);
		order_text_morepay.setOnClickListener(this);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.order_relate_tft).setOnClickListener(this);
		findViewById(R.id.order_relate_msg).setOnClickListener(this);
		findViewById(R.id.order_relate_yb).setOnClickListener(this);
		findViewById(R.id.order_relate_tft_mdm).setOnClickListener(this);
		findViewById(R.id.order_relate_offline).setOnClickListener(this);
		
		// The highlight and payType are set together so the visible selection matches what the pay
		// button will send.
		order_img_select_tft.setBackgroundResource(R.drawable.select_up);
		payType = payTypeTft;
		
		// With showmore still true, this hides the yb, mdm and offline rows and their dividers and
		// flips the flag to false.
		showMorePay();
	}

	@Override
	public void onClick(View v) {
		// The mdm and offline rows only open the notice dialog and never change payType.
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.text_to_pay:
			toPay(payType);
			break;
			case R.id.order_text_morepay:
				showMorePay();
			break;
			case R.id.order_relate_tft_mdm:
				showDialog();
				break;
			case R.id.order_relate_tft:
				selectPayType(payTypeTft);
				break;
			case R.id.order_relate_msg:
				selectPayType(payTypeMsg);
				break;
			case R.id.order_relate_yb:
				selectPayType(payTypeYb);
				break;
			case R.id.order_relate_offline:
				showDialog();
				break;
		}
	}

	/**
	 * Single-button notice; the button handler is empty, so the dialog only closes through the
	 * default dismiss.
	 */
	void showDialog()
	{
		AlertDialog dialog = (new AlertDialog.Builder(this))
				.setTitle("\u63d0\u793a").setMessage("\u6b64\u529f\u80fd\u5c1a\u672a\u5f00\u653e").setPositiveButton("\u786e\u5b9a", new
						DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
					}
				}).create();
		dialog.show();
	}

	/**
	 * Opens the payment screen for the given pay type.
	 */
	void toPay(int type) {
		// Every target receives sn, money and order_type; the quantity and totalPrice are not put
		// in the bundle.
		Bundle bundle = new Bundle();
		bundle.putString("sn", order_sn);
		bundle.putString("money", money);
		bundle.putString("order_type", order_type);

		// YB, Mdm and Tft all open YBPayActivity, differing only in title, the ApiUrls pay_url and
		// the is_tft flag set for Tft; Msg opens MSGActivity with only the order fields; an
		// unmatched type starts nothing.
		switch (type) {
		case payTypeYb:
			bundle.putString("title", "\u73b0\u573a\u652f\u4ed8");
			bundle.putString("pay_url", ApiUrls.yeepayFtfWapUrl);
			startIntentPost(this, YBPayActivity.class, bundle);
			break;
		case payTypeMsg:
			startIntentPost(this, MSGActivity.class, bundle);
			break;
		case payTypeMdm:
			bundle.putString("title", "\u9762\u5bf9\u9762\u652f\u4ed8");
			bundle.putString("pay_url", ApiUrls.tftpayFtfWapUrl);
			startIntentPost(this, YBPayActivity.class, bundle);
		break;
			case payTypeTft:
				bundle.putString("title", "\u73b0\u573a\u652f\u4ed8");
				bundle.putBoolean("is_tft", true);
				bundle.putString("pay_url", ApiUrls.tftpaySpotWapUrl);
				startIntentPost(this, YBPayActivity.class, bundle);
				break;
		}
	}

	/**
	 * Remembers the selected pay type.
	 */
	void selectPayType(int type) {
		// Clears all three selectable indicators before highlighting the chosen one, so a type
		// without a case leaves none highlighted.
		payType = type;
		order_img_select_tft.setBackgroundResource(0);
		order_img_select_msg.setBackgroundResource(0);
		order_img_select_yb.setBackgroundResource(0);
		switch (type) {
		case payTypeTft:
			order_img_select_tft.setBackgroundResource(R.drawable.select_up);
			break;
		case payTypeMsg:
			order_img_select_msg.setBackgroundResource(R.drawable.select_up);
			break;
		case payTypeYb:
			order_img_select_yb.setBackgroundResource(R.drawable.select_up);
			break;
		}
	}


	/**
	 * Toggles the extra payment options.
	 */
	void showMorePay() {
		// Expands the extra rows when collapsed and collapses them otherwise, replacing the link
		// text in each branch.
		if(!showmore){

				offlineRelate.setVisibility(View.VISIBLE);
				order_relate_yb.setVisibility(View.VISIBLE);
				view_line_pay_ONLINE.setVisibility(View.VISIBLE);
				order_relate_tft_mdm.setVisibility(View.VISIBLE);
				view_line_pay.setVisibility(View.VISIBLE);
				
				showmore = true;
				order_text_morepay.setText("\u9ed8\u8ba4\u652f\u4ed8\u65b9\u5f0f");
			
		}else{
			
			order_relate_tft_mdm.setVisibility(View.GONE);
			offlineRelate.setVisibility(View.GONE);
			view_line_pay.setVisibility(View.GONE);
			order_relate_yb.setVisibility(View.GONE);
			view_line_pay_ONLINE.setVisibility(View.GONE);
			showmore = false;
			order_text_morepay.setText("\u66f4\u591a\u652f\u4ed8\u65b9\u5f0f");
		}

	}

}
