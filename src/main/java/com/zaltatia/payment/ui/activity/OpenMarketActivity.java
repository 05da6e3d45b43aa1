/*
 * Commission settings screen for a shop's distribution market, with an on/off toggle and three
 * percentage fields: total, diamond and initial. Intent extras supply the starting status and the
 * total rate as a fraction, which is shown as a percent. A stored profile with level id 1 gets
 * read-only fields and no save button. Focus-loss listeners re-read all three fields and clamp
 * diamond to at most total minus 5 and initial to at most diamond. Saving posts the total rate as
 * a fraction plus the status. On success it updates IndividualMarketActivity.market_status, then
 * finishes or opens the market management screen.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.RcodeInfo;
import com.zaltatia.payment.ui.info.User_profile;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.c.a.a.f;
import com.leon.commons.util.StringUtil;
import com.syh.pay.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * * 开通分销市场
 */
public class OpenMarketActivity extends BaseActivity2 implements View.OnClickListener{

	private Context mContext;

	// 顶部布局
	private TextView right_tv;
	private TextView initialTv;
	private TextView diamondTv;
	private TextView head_text_title; // 标题

	// 分佣设置 数据区
	private EditText totalCommissionEt;
	private EditText diamondEt;
	private EditText initialEt;

	// 参数
	private float initialRate = 20f;
	private float diamondRate = 25f;
	private float totalCommissionRate = 0.3f;
	/**
	 * 1 means the market is open, 0 closed; onClick toggles it and the save button sends it.
	 */
	private int market_status = 0; // 分销市场的状态

	// 工具
	private DialogHelper loadDialog;

	// 开启状态
	private ImageView marketStatusIv;

	private Bundle intentExtras;
	private StringUtil textChecker;
	private DecimalFormat decimalFormat;

	private User_profile profile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_market_activity);
		mContext = this;
		initview();
	}

	// 初始化控件与参数
	private void initview() {

		// 初始化默认值
		intentExtras = getIntent().getExtras();
		textChecker = StringUtil.getInstance();
		// Locale.US keeps a dot as decimal separator so Float.parseFloat can read the formatted
		// text back; "#.00" rounds to two decimals, e.g. 25.456 becomes "25.46".
		decimalFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		if (intentExtras != null) {
			market_status = intentExtras.getInt("market_status", 0);
			// 计算比例
			float rate = intentExtras.getFloat("commission_rate_total", 0.3f) * 100;
			totalCommissionRate = Float.parseFloat(decimalFormat.format(rate));
		}

		marketStatusIv = (ImageView) findViewById(R.id.market_status_iv);
		marketStatusIv.setOnClickListener(this);

		profile = SpManager.getInstance(this).getLoginData().getProfile();
		// The checked icon appears only when the market is open and the user is not level 1.
		if (market_status == 1 && Integer.parseInt(profile.getLevel().getId()) != 1) {
			marketStatusIv.setImageResource(R.drawable.glsp_icon_dg);
		} else {
			marketStatusIv.setImageResource(R.drawable.glsp_icon_wdg);
		}

		totalCommissionEt = (EditText) findViewById(R.id.total_commission_et);
		diamondEt = (EditText) findViewById(R.id.diamond_et);
		initialEt = (EditText) findViewById(R.id.initial_et);

		initialTv = (TextView) findViewById(R.id.initail_tv);
		diamondTv = (TextView) findViewById(R.id.diamond_tv);

		findViewById(R.id.head_img_left).setOnClickListener(this);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText("佣金设置");
		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setText("保存");
		right_tv.setOnClickListener(this);

		NumberFormat numberFormat = NumberFormat.getNumberInstance();
		// 设置精确到小数点后2位
		numberFormat.setMaximumFractionDigits(2);

		// 初始化值
		if (Integer.parseInt(profile.getLevel().getId()) == 1) {
			totalCommissionEt.setEnabled(false);
			diamondEt.setEnabled(false);
			initialEt.setEnabled(false);

			initialTv.setVisibility(View.VISIBLE);
			diamondTv.setVisibility(View.GONE);
			right_tv.setVisibility(View.GONE);

		} else {

			// When open, the fields show current values; when closed they are disabled and
			// emptied, and the toggle later refills defaults.
			if (market_status == 1) {// 用户开启状态

				totalCommissionEt.setEnabled(true);
				diamondEt.setEnabled(true);
				initialEt.setEnabled(true);

				totalCommissionEt.setText(totalCommissionRate + "");
				diamondEt.setText(diamondRate + ""); // 钻石
				initialEt.setText(initialRate + "");
			} else {

				totalCommissionEt.setEnabled(false);
				diamondEt.setEnabled(false);
				initialEt.setEnabled(false);

				totalCommissionEt.setText("");
				diamondEt.setText(""); // 钻石
				initialEt.setText("");
			}
			initialTv.setVisibility(View.GONE);
			diamondTv.setVisibility(View.VISIBLE);
			right_tv.setVisibility(View.VISIBLE);

		}

		// Runs only when the diamond field loses focus, after the user has finished editing it.
		diamondEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					return;
				String totalCommissionStr = totalCommissionEt.getText().toString();
				String diamondStr = diamondEt.getText().toString();
				String initialStr = initialEt.getText().toString();

				// Non-empty fields are re-read rounded to two decimals; if any text is not a
				// number, clamping is skipped and the fields are left as typed.
				try {
					if (!textChecker.isEmpty(totalCommissionStr)) {
						totalCommissionRate = Float.parseFloat(decimalFormat.format(Float.parseFloat(totalCommissionStr)));
					}
					if(!textChecker.isEmpty(diamondStr)) {
						diamondRate = Float.parseFloat(decimalFormat.format(Float.parseFloat(diamondStr)));
					}
					if(!textChecker.isEmpty(initialStr)) {
						initialRate = Float.parseFloat(decimalFormat.format(Float.parseFloat(initialStr)));
					}
				} catch (NumberFormatException e) {
					return;
				}
				// Keeps diamond at least 5 points under total. For example, total 30 and diamond
				// 28 become diamond 25, and an initial of 27 then drops to 25 as well.
				if (diamondRate > totalCommissionRate - 5) {
					diamondRate = totalCommissionRate - 5;
					diamondEt.setText(diamondRate+"");
					if (initialRate > diamondRate) {
						initialRate = diamondRate;
						initialEt.setText(initialRate+"");
					}
				} else {
					// A negative diamond resets both field texts to 0.0; the stored rates are
					// updated on the next focus loss.
					if (diamondRate < 0) { //防止负数
						diamondEt.setText("0.0");

						initialEt.setText("0.0");
					}
				}
			}
		});

		initialEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					return;
				String totalCommissionStr = totalCommissionEt.getText().toString();
				String diamondStr = diamondEt.getText().toString();
				String initialStr = initialEt.getText().toString();
				try {
					if (!textChecker.isEmpty(totalCommissionStr)) {
						totalCommissionRate = Float.parseFloat(decimalFormat.format(Float.parseFloat(totalCommissionStr)));
					}
					if(!textChecker.isEmpty(diamondStr)) {
						diamondRate = Float.parseFloat(decimalFormat.format(Float.parseFloat(diamondStr)));
					}
					if(!textChecker.isEmpty(initialStr)) {
						initialRate = Float.parseFloat(decimalFormat.format(Float.parseFloat(initialStr)));
					}
				} catch (NumberFormatException e) {
					return;
				}
				// Caps initial at diamond, e.g. diamond 25 and initial 26 rewrites the field to
				// "25.0"; a negative initial is reset to 0.0.
				if (initialRate > diamondRate) {
					initialEt.setText((diamondRate)+"");
				} else {
					if (initialRate < 0) {
						initialEt.setText("0.0");
					}
				}
			}
		});
	}

	private void submitMarketStatus(String diamond_rate, final int marketStatus) {
		// The first call only constructs the dialog; later calls reshow the existing one.
		if (loadDialog == null) {
			loadDialog = new DialogHelper(mContext);
		} else {
			loadDialog.show();
		}

		f params = new f();
		// The field holds a percent and is sent as a two-decimal fraction, e.g. "30.0" becomes
		// "0.30". Only the total rate is sent.
		params.put("commission_rate_total", decimalFormat.format(Double.parseDouble(diamond_rate) / 100));
		params.put("market_status", "" + marketStatus);

		new JsonHttpClient<RcodeInfo>(mContext, RcodeInfo.class).postRequest(ApiUrls.shopUpdateCommissionUrl, params, new JsonHttpClient.JsonCallback() {

			@Override
			public void onSuccess(Object data) {
				showSubmitResult((RcodeInfo) data);
			}

			@Override
			public void onFailure(String msg) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}

			public void showSubmitResult(RcodeInfo data) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				// Code 10000 means success; any other code shows the server's message and keeps
				// the screen open.
				if (data.getResult().getCode() == 10000) {// 提交成功
					if (marketStatus == 0) {
						// The static status lets IndividualMarketActivity reflect the change once
						// this screen finishes.
						IndividualMarketActivity.market_status = 0;
						finish();// 结束此页面
					} else {
						IndividualMarketActivity.market_status = 1;
						Intent intent = new Intent(mContext, IndividualMarketManageActivity.class);// 进入分销商首页
						startActivity(intent);
						finish();// 结束此页面
					}
				} else {
					Toast.makeText(mContext, data.getResult().getMsg(), Toast.LENGTH_SHORT).show();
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
			case R.id.market_status_iv:
				// Toggling is allowed only for users not at level 1; it flips the icon, field
				// state and market_status together.
				if (Integer.parseInt(profile.getLevel().getId()) != 1) {
					if (market_status == 1) {
						marketStatusIv.setImageResource(R.drawable.glsp_icon_wdg);
						totalCommissionEt.setEnabled(false);
						diamondEt.setEnabled(false);
						initialEt.setEnabled(false);
						totalCommissionEt.setText("");
						diamondEt.setText("");
						initialEt.setText("");
						market_status = 0;
					} else {
						marketStatusIv.setImageResource(R.drawable.glsp_icon_dg);
						initialEt.setEnabled(true);
						diamondEt.setEnabled(true);
						totalCommissionEt.setEnabled(true);
						String totalCommissionStr = totalCommissionEt.getText().toString();
						String diamondStr = diamondEt.getText().toString();
						String initialStr = initialEt.getText().toString();
						StringUtil textChecker = StringUtil.getInstance();
						if (textChecker.isEmpty(totalCommissionStr)) {
							// Empty fields get default percents of 30, 25 and 20 when the market
							// is switched on.
							totalCommissionEt.setText("30.0");
						}
						if (textChecker.isEmpty(diamondStr)) {
							diamondEt.setText("25.0");
						}
						if (textChecker.isEmpty(initialStr)) {
							initialEt.setText("20.0");
						}
						market_status = 1;
					}
				} else {
					Toast.makeText(this, "分销商户无法设置佣金" , Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.right_tv:
				StringUtil textChecker = StringUtil.getInstance();
				// When open, an empty total sends nothing and shows no message, and non-numeric
				// text shows a toast. When closed, "0" is sent as the rate.
				if (market_status == 1) {
					// 验证数据是否健全
					if (!textChecker.isEmpty(totalCommissionEt.getText().toString())) {
						try {
							Float.parseFloat(totalCommissionEt.getText().toString());
						} catch (NumberFormatException e) {
							Toast.makeText(this, "请输入正确的佣金比例", Toast.LENGTH_SHORT).show();
							break;
						}
						// 提交到服务器
						submitMarketStatus(totalCommissionEt.getText().toString(), market_status);
					}
				} else {
					// 提交到服务器
					submitMarketStatus("0", market_status);
				}
				break;
			default:
				break;
		}
	}

}
