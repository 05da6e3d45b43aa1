/*
 * Shows withdrawable balances in four categories in a list header, with two tabs that switch the
 * settlement type between "1" and "2". The chosen type lives in static settlementType and is
 * pushed into IncomeAdapter. onCreate builds the views, resets the type to "2", then starts
 * getData, which fills the balances and creates the adapter, and fetchCashData, which caches pay
 * settings in SpManager. Tapping a balance box opens GetMoneyActivity with that box's codes. If
 * the stored profile status is not "1", a dialog points to PersonalInformationActivity instead.
 * The no-data panel retries both requests.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.adapter.IncomeAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.Account_Data;
import com.zaltatia.payment.ui.info.Cash_Data;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.syh.pay.R;

import java.util.ArrayList;

public class IncomeActivity extends BaseActivity2 implements
		View.OnClickListener {

	/** 结算类型："1" 或 "2" */
	public static String settlementType = "2";

	private LinearLayout settlementTwoLayout;
	private LinearLayout settlementOneLayout;
	private TextView splitNumTv;
	private TextView rebateNumTv;
	private TextView commissionNumTv;
	private TextView otherNumTv;
	private TextView billDetailTv;
	private RelativeLayout rela_no_data;

	private ImageView backImage;
	private ListView listview;
	private IncomeAdapter adapter;
	private String split_usable;
	private String commissionUsable;
	private String rebate_usable;
	private String other_usable;
	private Account_Data A_info;
	private SpManager spConfig;
	private DialogHelper dialogUtil;
	private DialogHelper mDialogUtil;
	private TextView text_title;

	private LinearLayout ll;

	/**
	 * Static reference to the live instance, cleared in onDestroy only if it still points at this
	 * one, so a newer instance's reference is not wiped.
	 */
	public static Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income);
		spConfig = SpManager.getInstance(this);
		mContext = this;
		initView();
		// Always highlights the type "2" tab on creation, and settlementType starts as "2" to match.
		settlementType = "2";
		resetTabBackground();
		getData();
		fetchCashData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mContext == this) {
			mContext = null;
		}
	}

	/**
	 * Puts the tabs in their start state: type "2" gets R.color.huangse and type "1" goes white,
	 * matching settlementType's reset value.
	 */
	private void resetTabBackground() {
		findViewById(R.id.income_ll__to_i).setBackgroundColor(getResources().getColor(R.color.huangse));
		findViewById(R.id.income_ll_t1).setBackgroundColor(getResources().getColor(R.color.white));
	}

	void initView() {

		backImage = (ImageView) findViewById(R.id.head_img_left);
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("余额提现");

		billDetailTv = (TextView) findViewById(R.id.right_tv);
		billDetailTv.setText("账单明细");
		billDetailTv.setVisibility(View.VISIBLE);

		listview = (ListView) findViewById(R.id.income_list);

		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_income_head, null);

		// The tabs and balance boxes live in this header view, which becomes the list's header
		// below.
		settlementTwoLayout = (LinearLayout) view
				.findViewById(R.id.income_ll__to_i);
		settlementTwoLayout.setOnClickListener(this);

		settlementOneLayout = (LinearLayout) view
				.findViewById(R.id.income_ll_t1);
		settlementOneLayout.setOnClickListener(this);

		// ll is reused for all four boxes; each only needs its click listener, so the field ends
		// up holding the last one.
		ll = (LinearLayout) view.findViewById(R.id.income_ll_fanli);
		ll.setOnClickListener(this);

		ll = (LinearLayout) view.findViewById(R.id.income_ll_yongjin);
		ll.setOnClickListener(this);

		ll = (LinearLayout) view.findViewById(R.id.income_ll_fenrun);
		ll.setOnClickListener(this);

		ll = (LinearLayout) view.findViewById(R.id.income_ll_qita);
		ll.setOnClickListener(this);

		rebateNumTv = (TextView) view
				.findViewById(R.id.money_text_rebate_num);
		splitNumTv = (TextView) view
				.findViewById(R.id.money_text_case_num);
		commissionNumTv = (TextView) view
				.findViewById(R.id.money_text_comm_num);
		otherNumTv = (TextView) view
				.findViewById(R.id.money_text_other_num);

		View view2 = inflater.inflate(R.layout.income_foot, null);

		// Header and footer are added here, before getData sets an adapter; older Android versions
		// require headers to be added before setAdapter.
		listview.addHeaderView(view);
		listview.addFooterView(view2);

		rela_no_data.setOnClickListener(this);
		backImage.setOnClickListener(this);
		billDetailTv.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {

		Bundle param = new Bundle();

		switch (view.getId()) {
		case R.id.income_ll__to_i:

			selectTab(R.id.income_ll__to_i);

			settlementType = "2";

			adapter.setSettlementType(settlementType);

			adapter.notifyDataSetChanged();

			break;

		case R.id.income_ll_t1:
			selectTab(R.id.income_ll_t1);

			settlementType = "1";

			adapter.setSettlementType(settlementType);
			adapter.notifyDataSetChanged();

			break;

		case R.id.income_ll_fanli:

			// Each box passes its own balance plus a fixed code pair that startWithdraw forwards
			// as "type" and "ptid"; only "4" adds the extra rebate totals.
			startWithdraw(rebate_usable, "4", "-3");
			break;

		case R.id.income_ll_yongjin:

			startWithdraw(commissionUsable, "3", "-2");
			break;

		case R.id.income_ll_fenrun:

			startWithdraw(split_usable, "2", "-1");

			break;

		case R.id.income_ll_qita:

			startWithdraw(other_usable, "5", "-4");
			
			break;

		case R.id.right_tv:

			startIntent(this, BillFragmentActivity.class);

			break;

		case R.id.head_img_left:

			finish();

			break;

		case R.id.rela_no_data:
			// Retry from the no-data panel reruns both requests.
			getData();
			fetchCashData();
			break;
		default:

			break;
		}

	}

	/**
	 * The selected tab gets R.color.huangse and the other goes white; any other id is ignored.
	 */
	private void selectTab(int tabId) {
		switch (tabId) {

		case R.id.income_ll__to_i:

			resetTabBackground();
			findViewById(R.id.income_ll__to_i).
			setBackgroundColor(getResources().getColor(R.color.huangse));
			findViewById(R.id.income_ll_t1).
			setBackgroundColor(getResources().getColor(R.color.white));

			break;

		case R.id.income_ll_t1:
			findViewById(R.id.income_ll__to_i).
			setBackgroundColor(getResources().getColor(R.color.white));
			findViewById(R.id.income_ll_t1).
			setBackgroundColor(getResources().getColor(R.color.huangse));
			break;
		default:
			break;
		}

	}

	/**
	 * 获取账单数据
	 */
	void getData() {
		// The no-data panel is hidden while loading and shown again on failure, so tapping it
		// retries.
		rela_no_data.setVisibility(View.GONE);
		mDialogUtil = new DialogHelper(this);

		RequestParam param = new RequestParam(ApiUrls.AccountUrl, "", this, 3);

		RemoteClient.getInstance().request(param,
				new RemoteClient.ResultCallback2() {
					@Override
					public void onSuccess(Object data) {
						// Kept in a field so startWithdraw can read the rebate totals later.
						A_info = (Account_Data) data;
						setData(A_info);

						// A new adapter is built on each success with the current settlementType,
						// so a retry keeps the chosen tab.
						adapter = new IncomeAdapter(IncomeActivity.this,
								(ArrayList) A_info.getPaytype(),
								settlementType, A_info.getRight());
						listview.setAdapter(adapter);
						mDialogUtil.dismiss();
						rela_no_data.setVisibility(View.GONE);

					}

					@Override
					public void onFailure(String error) {
						ShowToast(IncomeActivity.this, error);
						mDialogUtil.dismiss();
						rela_no_data.setVisibility(View.VISIBLE);

					}
				});

	}

	/**
	 * Copies the four usable amounts into fields for startWithdraw and shows each with a "¥"
	 * prefix, e.g. "12.50" becomes "¥12.50".
	 */
	void setData(Account_Data A_info) {
		split_usable = A_info.getTotal().getSplit_usable();
		commissionUsable = A_info.getTotal().getCommission_usable();
		rebate_usable = A_info.getTotal().getRebate_usable();
		other_usable = A_info.getTotal().getOther_usable();

		splitNumTv.setText("¥" + split_usable);
		commissionNumTv.setText("¥" + commissionUsable);
		rebateNumTv.setText("¥" + rebate_usable);
		otherNumTv.setText("¥" + other_usable);

	}

	/**
	 * Needs stored login data with a profile. A status other than "1" blocks the withdrawal and
	 * offers to open the profile page.
	 */
	private void startWithdraw(String usable, String ID, String ptid) {
		if (!spConfig.getLoginData().getProfile().getStatus()
				.equals("1")) {
			dialogUtil = new DialogHelper(this, "提示", 1,
					new DialogHelper.OnDialogClickListener() {

						@Override
						public void confirm() {
							dialogUtil.dismiss();
							Intent intent2 = new Intent(IncomeActivity.this,
									PersonalInformationActivity.class);
							startActivity(intent2);
						}

						@Override
						public void cancle() {
							dialogUtil.dismiss();
						}
					});
			TextView msg = new TextView(this);
			msg.setText("资料未完善或待审核");
			dialogUtil.addTextView(msg);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("type", ID);
			bundle.putString("usable", usable);
			bundle.putString("ptid", ptid); // pt_id
			// Sends the type selected at the moment of the tap.
			bundle.putString("settlement_type", settlementType); // settlement_type
			// Only the rebate box forwards the four rebate totals, all read from the last
			// successful getData.
			if (ID.equals("4")) { // 返利
				bundle.putString("rebate_money", A_info.getTotal()
						.getRebate_money());
				bundle.putString("rebate_tobe_received", A_info.getTotal()
						.getRebate_tobe_received());
				bundle.putString("rebate_cashed", A_info.getTotal()
						.getRebate_cashed());
				bundle.putString("rebate_usable", A_info.getTotal()
						.getRebate_usable());
			}
			startIntentPost(this, GetMoneyActivity.class, bundle);
		}
	}

	// 获取自定义pay设置接口
	void fetchCashData() {
		RequestParam mParam = new RequestParam(ApiUrls.paySettingCashUrl, "",
				this, 21);

		RemoteClient.getInstance().request(mParam,
				new RemoteClient.ResultCallback2() {
					@Override
					public void onSuccess(Object data) {
						Cash_Data cdata = (Cash_Data) data;
						spConfig.saveCashData(cdata);
					}

					@Override
					public void onFailure(String error) {
					}
				});
	}
}
