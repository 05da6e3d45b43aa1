/*
 * Shows how the logged-in user's current level and fee rate compare with the next level, and
 * starts a paid upgrade to that level. On creation it reads the stored login profile, fills the
 * header, phone number and avatar, and requests rate data for level id + 1; that callback fills
 * the comparison views. The upgrade button either asks the user to complete their profile (status
 * "2") or chains two requests. The first loads the level fee list into levelFeeList, the second
 * submits an upgrade order, and on success the payment screen opens with the order number and
 * amount. submitUpgradeOrder reads levelFeeList, so it only runs from the fee-list callback.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.Level_feeInfo;
import com.zaltatia.payment.ui.info.Rate_ad;
import com.zaltatia.payment.ui.info.RegisterInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.User_authInfo;
import com.zaltatia.payment.ui.info.User_profile;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.ImageLoader;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.util.UrlUtil;
import com.syh.pay.R;

import java.util.ArrayList;

public class New_MyUpdateActivity extends BaseActivity2 implements View.OnClickListener{
	public static Activity activity;
	private Context mContext;
	private User_profile user_profile;
	private TextView phoneNumberTv;
	private TextView hintTvTwo;
	private TextView weiTv;
	private TextView nextFeeTv;
	private TextView maxFeeTv;
	private TextView nextLevelTv;
	private TextView differenceTv;
	private TextView feeUpgradeTv;
	private TextView perLevelTv;
	private TextView perFeeTv;
	private TextView head_text_title;
	private DialogHelper dialogUtil;
	/**
	 * Null until the loadLevelFees success callback stores the server's list; submitUpgradeOrder
	 * searches it by level id.
	 */
	private ArrayList<Level_feeInfo> levelFeeList;
	private ProgressDialog progressDialog;
	private User_authInfo user_authInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_my_updata_activity);
		mContext = this;
		// Created before initview because initview calls loadRateInfo, which shows this dialog
		// right away.
		progressDialog=new ProgressDialog(New_MyUpdateActivity.this);
		progressDialog.setMessage("获取信息,请稍等...");
		progressDialog.setCancelable(true);
		initview();
	}
	private void initview() {
		// Relies on a stored login profile with a level; the level id is used below as a number.
		user_profile = SpManager.getInstance(this).getLoginData().getProfile();
		user_authInfo = user_profile.getAuth_file();
		Log.e("----id----",user_profile.getLevel().getId());
		findViewById(R.id.head_img_left).setOnClickListener(this);
		head_text_title=(TextView)findViewById(R.id.head_text_title);
		head_text_title.setText("我要升级");
		weiTv = (TextView) findViewById(R.id.wei_tv);
		hintTvTwo = (TextView) findViewById(R.id.hint_tv_two);
		findViewById(R.id.to_fee_up).setOnClickListener(this);
		phoneNumberTv = (TextView) findViewById(R.id.myphoneNumber_tv);
		perLevelTv = (TextView) findViewById(R.id.per_level);
		perFeeTv = (TextView) findViewById(R.id.per_fee);
		nextLevelTv = (TextView) findViewById(R.id.next_level);
		differenceTv = (TextView) findViewById(R.id.difference);
		nextFeeTv = (TextView) findViewById(R.id.next_fee);
		feeUpgradeTv = (TextView) findViewById(R.id.fee_upgrade);
		maxFeeTv = (TextView) findViewById(R.id.max_fee);
		ImageView myPhotoPromoteIv = (ImageView) findViewById(R.id.myPhotoPromote_iv);
		ImageLoader.getInstance().load (
				UrlUtil.normalizeUrl (user_profile.getHeadpic()),
				80,80,myPhotoPromoteIv,
				2);
		myPhotoPromoteIv.invalidate();
		phoneNumberTv.setText(user_profile.getMobile());
		weiTv.setVisibility(View.GONE);
		// The next level is the current numeric id plus one, e.g. id "3" requests rates for level
		// 4; a non-numeric id throws NumberFormatException here.
		loadRateInfo(Integer.parseInt(user_profile.getLevel().getId()) + 1);
		hintTvTwo.setText("缴费升级");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_img_left:
				finish();
				break;
			case R.id.to_fee_up:// 缴费升级
				// payType 2 takes the fee-payment branch in submitUpgradeOrder; any other value
				// shows the upgrade tip dialog instead.
				handleUpgradeClick(2);
				break;
			default:
				break;
		}
	}

	public void handleUpgradeClick(int payType) {
		// Status "2" stops the upgrade: no request is sent, and confirming the dialog opens
		// PersonalInformationActivity so the user can complete their details.
		if (user_profile.getStatus().equals("2")) {
			DialogHelper dialog = new DialogHelper(New_MyUpdateActivity.this, "提示", 1,
					new DialogHelper.OnDialogClickListener() {
						@Override
						public void confirm() {
							Intent mIntent = new Intent(New_MyUpdateActivity.this,
									PersonalInformationActivity.class);
							startActivity(mIntent);
						}

						@Override
						public void cancle() {

						}

					});
			TextView textView = new TextView(New_MyUpdateActivity.this);
			textView.setText("请完善资料");
			dialog.addTextView(textView);
		} else {
			// Uses the same next-level id as the rate request, e.g. current "3" upgrades to 4.
			loadLevelFees(Integer.valueOf(user_profile.getLevel().getId()) + 1, payType);
		}
	}
	// 提交升级订单
	void submitUpgradeOrder(int levelId, final int payType) {
		RegisterInfo info = new RegisterInfo();
		Level_feeInfo levelInfo = null;
		// Linear search for the entry whose id equals levelId. If nothing matches, levelInfo is
		// left as the last element; with an empty list it stays null and the next line throws.
		for (int i = 0; i < levelFeeList.size(); i++) {
			levelInfo = levelFeeList.get(i);
			if (levelInfo.getId().equals(String.valueOf(levelId))) {
				break;
			}
		}
		String lfid = levelInfo.getId();
		// The amount shown for payment is upgrade fee plus deposit, to two decimals, e.g. "100"
		// and "50.5" give "150.50".
		final String money = String.format("%.2f", Float.parseFloat(levelInfo.getFee_upgrade())
				+ Float.parseFloat(levelInfo.getDeposit()));
		info.setLfid(lfid);
		RequestParam param = new RequestParam(ApiUrls.upgradeUrl, info, New_MyUpdateActivity.this, 6);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
			@Override
			public void onSuccess(Object resultObj) {
				if (payType == 2) {
					// On success the result object is the order number string passed to the
					// payment screen.
					String no = (String) resultObj;
					Bundle extras = new Bundle();
					extras.putString("no", no);
					extras.putString("title", "店铺升级");
					extras.putString("money", money);
					extras.putString("type_name", "缴费升级");
					extras.putInt("update_type", 1);
					extras.putString("order_type", "3");
					startIntentPost(New_MyUpdateActivity.this, UpdatePayTypeActivity.class, extras);
					progressDialog.dismiss();
				} else {
					showUpgradeTip("升级提示");
				}
			}

			@Override
            public void onFailure(String msg) {
                ShowToast(New_MyUpdateActivity.this, msg);
                progressDialog.dismiss();
            }
		});
	}
	// 读取等级费用后提交升级订单
	void loadLevelFees(int levelId, final int payType) {
		// The request carries no body; the success callback receives the parsed fee list.
		RequestParam param = new RequestParam(ApiUrls.levelFeeListsUrl, "", New_MyUpdateActivity.this, 30);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
			@Override
			public void onSuccess(Object resultObj) {
				levelFeeList = (ArrayList<Level_feeInfo>) resultObj;
				// Submission waits for this point so the lookup in submitUpgradeOrder sees the
				// list just loaded.
				submitUpgradeOrder(levelId, payType);
			}

			@Override
            public void onFailure(String msg) {
                ShowToast(New_MyUpdateActivity.this, msg);
                progressDialog.dismiss();
            }
		});
	}

	// 读取费率信息
	private void loadRateInfo(final int levelid) {
		// Shown before the request and dismissed in both callbacks, so the screen is blocked until
		// rates arrive or fail.
		progressDialog.show();
		RegisterInfo info = new RegisterInfo();
		info.setLfid(levelid+"");
		RequestParam param = new RequestParam(ApiUrls.levelFeeRateAdUrl, info, New_MyUpdateActivity.this,75);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
			@Override
			public void onSuccess(Object resultObj) {
				Rate_ad rateInfo = (Rate_ad) resultObj;
				showRateInfo(rateInfo);
				progressDialog.dismiss();
			}

			@Override
			public void onFailure(String msg) {
				Toast.makeText(New_MyUpdateActivity.this,msg,Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
		});
	}

	// 显示升级提示
	void showUpgradeTip(String title) {
		// Kept in a field so the listener callbacks can dismiss this same dialog.
		dialogUtil = new DialogHelper(mContext, title, 2, new DialogHelper.OnDialogClickListener() {

			@Override
			public void confirm() {
				dialogUtil.dismiss();
				Intent mIntent = new Intent(mContext, PurchaseUpgradeActivity.class);
				startActivity(mIntent);
			}

			@Override
			public void cancle() {
				dialogUtil.dismiss();
			}
		});
		TextView textView = new TextView(this);
		textView.setText(getResources().getString(R.string.order_pay_updategoods_text));
		dialogUtil.addTextView(textView);
	}

	public void showRateInfo(Rate_ad rate) {
		float Fee = 0.0f;
		// Outsidere "1" adds the user's outside rate to both displayed rates and prefixes both
		// level labels with "境外".
		if (user_profile.getOutsidere().equals("1")) {
			Fee = Float.valueOf(user_profile.getOutsidere_rate());
			perLevelTv.setText(user_profile.getName() + " "+user_profile.getOutside_name()+"境外"+user_profile.getLevel().getName());
			nextLevelTv.setText("境外"+rate.getLevelFee().getName());
		} else {
			perLevelTv.setText(user_profile.getName() + " "+user_profile.getLevel().getName());
			nextLevelTv.setText(rate.getLevelFee().getName());
		}
		// Rates arrive as fractions and are shown as percent: (rate + Fee) * 100, then "%". For
		// example, a pre rate of 0.006 with Fee 0 shows about 0.6%.
		perFeeTv.setText(String.valueOf((Float.parseFloat(rate.getLevelCashFee().getPre_fee_rate()) + Fee) * 100+"")+"%");
		nextFeeTv.setText(String.valueOf((Float.parseFloat(rate.getLevelCashFee().getFee_rate()) + Fee) * 100+"")+"%");
		float upgrade = (Float.valueOf(rate.getLevelFee().getFee_upgrade()) + Float.valueOf(rate.getLevelFee().getDeposit()));
		feeUpgradeTv.setText("升级费用的四成");
		// Displays "(current%-next%)%*交易金额", using the same current and next percentages as the
		// two fee views above.
		differenceTv.setText("("+String.valueOf((Float.parseFloat(rate.getLevelCashFee().getPre_fee_rate()) + Fee) * 100+"")
				+"-"+String.valueOf((Float.parseFloat(rate.getLevelCashFee().getFee_rate()) + Fee) * 100+"") + ")%*交易金额");

		maxFeeTv.setText("单笔"+rate.getLevelPayLimit().getMax()+",当日"+rate.getLevelPayLimit().getDay_max()+" 可即时到账");
		TextView this_tv = (TextView)findViewById(R.id.extra_info);

		String srt_format = "无成本无库存1分钟开店,店铺可分销供应商商品，赚取产品佣金";

		SpannableStringBuilder builder = new SpannableStringBuilder(srt_format);
		ForegroundColorSpan red_span = new ForegroundColorSpan(getResources().getColor(R.color.red));
		// Colours characters from index 12 (just after the comma) to index 29, the end of the
		// 29-character text, in red. Changing the text needs new offsets, or setSpan throws.
		builder.setSpan(red_span, 12, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		this_tv.setText(builder);
	}
}
