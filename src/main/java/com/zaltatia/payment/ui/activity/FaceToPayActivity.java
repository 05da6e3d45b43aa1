/*
 * Lets a logged-in user enter an amount and an item name, pick an item category and a payment
 * channel, and create a face-to-face order that is then handed to PayActivity. onCreate builds the
 * views first, then getPayType fetches the channel list. Its callback fills the names shown in the
 * pay picker and sets the default payTypeId and pay_api, which createOrder later reads. Both
 * pickers share one dialog field and the same bottom-sheet layout. onClick shows pbDialog before a
 * request, and every result callback or validation-failure path dismisses it.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.adapter.SelectItemAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.AppConstants;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.AddOrderFTFData;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.Pay_typeInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.depositInfo;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.util.StringUtil;
import com.syh.pay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FaceToPayActivity extends BaseActivity2 implements View.OnClickListener{
	private SpManager spConfig;
	private TextView text_title;
	private TextView typeText;
	private TextView payTypeText;
	/**
	 * Id and api key of the selected channel. getPayType sets them to the default and the pay
	 * picker replaces them; createOrder sends the id as ptid and uses the api key to choose the
	 * payment URL.
	 */
	private String  payTypeId;
	private String  pay_api;
	private  TextView rightText;
	/**
	 * Defaults to the first order type, and initView marks index 0 as checked to match.
	 */
	private String typeName = AppConstants.orderTypes[0];
	/** 支付方式数组 */
	private List<String> payTypeNames = new ArrayList<String>();
	/** 类型数组 */
	private List<String> typeNames = new ArrayList<String>();
	/**
	 * Selection flags keyed by picker position and shared with SelectItemAdapter. Each pick clears
	 * every entry and then sets only the tapped position to true.
	 */
	private HashMap<Integer, Boolean> payTypeChecked = new HashMap<Integer, Boolean>();
	private HashMap<Integer, Boolean> typeChecked = new HashMap<Integer, Boolean>();
	private EditText moneyEdit, nameEdit;
	//对话款
	private Dialog dialog;
	/**
	 * Channels in the order the server returns them; payTypeNames holds the same entries reversed.
	 */
	private ArrayList<Pay_typeInfo> list;
	private RelativeLayout payLayout;
	private ProgressDialog pbDialog;
	/**
	 * onCreate sets this to the running instance; being public and static, it can be reached
	 * without a reference to this activity.
	 */
	public  static Activity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facetopay);
		spConfig  = SpManager.getInstance(this);
		activity  = this;
		pbDialog = new ProgressDialog(this);
		pbDialog.setMessage("正在提交订单...");
		// initView must run before getPayType, because the success callback writes into
		// payTypeText.
		initView();
		getPayType();
	}
	void initView()
	{
		text_title = (TextView)findViewById(R.id.head_text_title);
		text_title.setText(getResources().getString(R.string.face_title));
		
		typeText = (TextView)findViewById(R.id.facetopay_text_type);
		payTypeText = (TextView)findViewById(R.id.facetopay_text_pay);
		rightText = (TextView)findViewById(R.id.right_tv);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("下一步");
		
			payLayout=(RelativeLayout) findViewById(R.id.face_rela_pay);
			// The deposit-upgrade row is shown only when the profile's lfid_lock is positive.
			if(spConfig.getLoginData().getProfile().getLfid_lock() >0)
			{
				payLayout.setVisibility(View.VISIBLE);
			}else
			{
				payLayout.setVisibility(View.GONE);
			}
			payLayout.setOnClickListener(this);		
		
		moneyEdit = (EditText)findViewById(R.id.facepay_edit_money);
		nameEdit  = (EditText)findViewById(R.id.facepay_edit_name);
		
		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.right_tv).setOnClickListener(this);
		findViewById(R.id.facetopay_rela_pay).setOnClickListener(this);
		findViewById(R.id.facetopay_rela_type).setOnClickListener(this);
		
		// Add a name and an unchecked flag for each order type, then check index 0 so the picker
		// agrees with the default typeName.
		for (int i = 0; i < AppConstants.orderTypes.length; i++) {
			typeChecked.put(i, false);
			typeNames.add(AppConstants.orderTypes[i]);
		}
		typeText.setText(typeName);
		typeChecked.put(0, true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//选择支付方式
		case R.id.facetopay_rela_pay:
			showPayTypeDialog();
			break;
		//选择商品类型
		case R.id.facetopay_rela_type:
			showTypeDialog();
			break;
		//升级大额
		case R.id.face_rela_pay:
			// Shown before the request; startDepositPay dismisses it in both callbacks.
			pbDialog.show();
			startDepositPay();
			break;
		//下一步
		case R.id.right_tv:
			// On every path checkInput or the request callbacks dismiss this, including when
			// validation fails.
			pbDialog.show();
			// The amount is trimmed but the name is passed as typed, because checkInput trims only
			// for its blank test. The message is always empty.
			createOrder(moneyEdit.getText().toString().trim(),"",nameEdit.getText().toString());
			break;
		//返回到上个页面
		case R.id.head_img_left:
			finish();
			break;
		//对话款
		case R.id.dialog_cancle:
			dialog.dismiss();
			break;
		}
	}
	//显示支付方式对话框
	private void showPayTypeDialog()
	{
		// A new dialog is built on each open, but it reuses payTypeNames and payTypeChecked, so
		// the previous choice stays checked.
		dialog = new Dialog(FaceToPayActivity.this, R.style.MyDialgoStyle);
		Window window = dialog.getWindow();
		View view = LayoutInflater.from(FaceToPayActivity.this).inflate(R.layout.ysk_dialog, null);
		final ListView listView = (ListView) view.findViewById(R.id.dialog_listview);
		view.findViewById(R.id.dialog_cancle).setOnClickListener(this);
		final SelectItemAdapter adapter = new SelectItemAdapter(FaceToPayActivity.this, payTypeNames, payTypeChecked);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
				for (int j = 0; j < payTypeChecked.size(); j++) {
					payTypeChecked.put(j, false);
				}
				payTypeText.setText(payTypeNames.get(position));
				payTypeChecked.put(position, true);
				// Picker positions run opposite to list. With three channels [A, B, C], the picker
				// shows C, B, A, so position 0 maps to index 2 (C) and position 2 maps to index 0
				// (A).
				payTypeId = list.get(list.size() - 1 - position).getId();
				pay_api = list.get(list.size() - 1 - position).getApi();
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}

		});
		window.setContentView(view);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Full-width dialog anchored to the bottom of the screen.
		window.setGravity(Gravity.BOTTOM);
		dialog.show();
	}
	//获取支付方式
	private void getPayType()
	{
		// Fetches the channel list. If the list comes back empty or the request fails, the
		// activity finishes, so no order can be placed without a channel.
		RequestParam param = new RequestParam(ApiUrls.paySettingPayUrl, null, this,
				20);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object data) {
				list = (ArrayList<Pay_typeInfo>) data;
				if(list.isEmpty())
				{
					finish();
					return;
				}
				// Walk the list backwards so the last server entry becomes picker position 0. The
				// flag key list.size()-1-i then runs 0, 1, 2 in picker order.
				for(int i = list.size()-1;i>=0;i--)
				{
					payTypeNames.add(list.get(i).getName());
					payTypeChecked.put(list.size()-1- i, false);
				}
				// Default to position 0, which is the last entry of list, and take the shown name,
				// id and api from that entry.
				payTypeChecked.put(0, true);
				payTypeText.setText(list.get(list.size()-1).getName());
				payTypeId = list.get(list.size()-1).getId();
				pay_api = list.get(list.size()-1).getApi();
			}

			@Override
			public void onFailure(String msg) {
				finish();
			}
			
		});
	}
	//生成订单ID
	private void createOrder(final String money,String message,String name)
	{
		// Nothing is sent unless checkInput passes; on failure it shows its own message and
		// dismisses the progress dialog itself.
		if(checkInput(money,name))
		{
			Order_baseInfo data = new Order_baseInfo();
			data.setMoney(money);
			data.setMessage(message);
			data.setName(name);
			// ptid carries either the channel chosen in the pay picker or the default set by
			// getPayType.
			data.setPtid(payTypeId);
			RequestParam param = new RequestParam(ApiUrls.orderFtfAddUrl, data, this,
					12);
			RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

				@Override
				public void onSuccess(Object data) {
					AddOrderFTFData bean = (AddOrderFTFData) data;
					Bundle bundle =new Bundle();
					// PayActivity receives the server order number as "no". order_type is fixed to
					// "2" here and to "4" for the deposit upgrade.
					bundle.putString("no", bean.getSn());
					bundle.putString("title", payTypeText.getText().toString());
					bundle.putString("money", money);
					bundle.putString("type_name",typeName);
					bundle.putString("pay_type", pay_api);
					bundle.putString("order_type", "2");
					// Map the channel's api key to its payment URL; for any other key the bundle
					// carries no pay_url.
					if(pay_api.equals("yeepay::air"))
					{
						bundle.putString("pay_url", ApiUrls.yeepayAirUrl);
					}else if(pay_api.equals("yeepay::ftf"))
					{
						bundle.putString("pay_url", ApiUrls.yeepayFtfWapUrl);
					}else if(pay_api.equals("tftpay::spot"))
					{
						bundle.putString("pay_url", ApiUrls.tftpaySpotWapUrl);
					}else if(pay_api.equals("tftpay::ftf"))
					{
						bundle.putString("pay_url", ApiUrls.tftpayFtfWapUrl);
					}
					startIntentPost(FaceToPayActivity.this, PayActivity.class, bundle);
					pbDialog.dismiss();
				}

				@Override
				public void onFailure(String msg) {
                     ShowToast(FaceToPayActivity.this, msg);
                     pbDialog.dismiss();
				}
				
			});
			
		}
	}
	//开通大额支付
	private  void startDepositPay()
	{
		// Requests a deposit-upgrade order. The server returns its number and amount, which are
		// passed to PayActivity with a fixed title, type name and channel.
		RequestParam param=new RequestParam(ApiUrls.upgradeDepositUrl, "", this, 48);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
			
			@Override
			public void onSuccess(Object data) {
				depositInfo depositData=(depositInfo) data;
				String sn =depositData.getSn();
				String deposit =depositData.getDeposit();
				Bundle bundle =new Bundle();
				bundle.putString("no", sn);
				bundle.putString("title", "开通大额支付");
				bundle.putString("money", deposit);
				bundle.putString("type_name","网购");
				bundle.putString("pay_type", "tftpay::spot");
				bundle.putString("order_type", "4");
				bundle.putString("pay_url", ApiUrls.tftpaySpotWapUrl);
				BaseActivity2.startIntentPost(FaceToPayActivity.this,PayActivity.class,bundle);
				pbDialog.dismiss();
			}
			
			@Override
			public void onFailure(String msg) {
				// Only the progress dialog is dismissed; no message is shown.
				pbDialog.dismiss();
			}
		});
	}
	/**
	 * Returns true only when money and name are both non-blank and money parses as a float. For
	 * example, "12.5" passes, while "abc" shows the money_no message. Each failing branch shows a
	 * toast and dismisses the progress dialog that onClick showed.
	 */
	private Boolean checkInput(String money,String name)
	{
		boolean checked = false;
		if(money!=null&&!money.trim().equals(""))
		{
			if(name!=null&&!name.trim().equals(""))
			{
				StringUtil stringUtil = StringUtil.getInstance();
				try {
					// Parsed only as a check; the parsed value is discarded and the original
					// string is what gets sent.
					Float.valueOf(Float.parseFloat(money));
				} catch (NumberFormatException e) {
					ShowToast(FaceToPayActivity.this, getResources().getString(R.string.money_no));
					pbDialog.dismiss();
					return false;
				}
				spConfig.getRateData();
				if (stringUtil.isEmpty(money)) {
					ShowToast(FaceToPayActivity.this, getResources().getString(R.string.money_no));
					pbDialog.dismiss();
				} else {
					checked = true;
				}
			}else
			{
				ShowToast(this, "请输入品名");
				pbDialog.dismiss();
			}
		}else
		{
			ShowToast(this, "请输入金额");
			pbDialog.dismiss();
		}
		
		
		return checked;
	}
	private void showTypeDialog()
	{
		// Same bottom dialog as the pay picker, backed by typeNames and typeChecked. Here
		// positions match AppConstants.orderTypes directly, with no reversal.
		dialog = new Dialog(FaceToPayActivity.this, R.style.MyDialgoStyle);
		Window window = dialog.getWindow();
		View view = LayoutInflater.from(FaceToPayActivity.this).inflate(R.layout.ysk_dialog, null);
		final ListView listView = (ListView) view.findViewById(R.id.dialog_listview);
		view.findViewById(R.id.dialog_cancle).setOnClickListener(this);
		final SelectItemAdapter adapter = new SelectItemAdapter(FaceToPayActivity.this, typeNames, typeChecked);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
				for (int j = 0; j < AppConstants.orderTypes.length; j++) {
					typeChecked.put(j, false);
				}
				// typeName is the value later passed to PayActivity as type_name.
				typeName = typeNames.get(position);
				typeText.setText(typeName);
				typeChecked.put(position, true);
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
			
		});
		window.setContentView(view);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		dialog.show();
	}
}
