/*
 * Shows the member levels the logged-in user can upgrade to and starts an upgrade order for the
 * chosen one. On creation it fetches all level fee entries. It keeps those whose fee_upgrade
 * exceeds the user's current level's and that are flagged upgradable, then shows either a
 * no-upgrade message or a single-choice list of their names. Tapping a row stores its fee, deposit
 * and level id and shows the amount. The next button checks the stored account status and, only
 * when it is "1", creates an order and opens the order screen with the returned order number.
 */
package com.zaltatia.payment.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.Level_feeInfo;
import com.zaltatia.payment.ui.info.RegisterInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.widget.MyShengJiListView;
import com.syh.pay.R;

import java.util.ArrayList;
import java.util.List;

public class UpgradeActivity extends BaseActivity2 implements View.OnClickListener {

	private ImageView head_img_left; // 头部返回按钮
	private TextView head_text_title;
	private String lfid;// 会员的等级id
	private SpManager spConfig;
	private ProgressDialog progressDialog; // 加载等待框
	/**
	 * Every entry returned by the server; index 0 is never considered for upgrade.
	 */
	private ArrayList<Level_feeInfo> levelFees;
	/**
	 * Qualifying entries in descending index order; list rows map to this list one-to-one by
	 * position.
	 */
	private ArrayList<Level_feeInfo> upgradeFees; // 可供选择的升级列表
	private String[] upgradeNames; // 列表项名称
	private MyShengJiListView feeListView; // 升级选项
	private List<String> nameList = new ArrayList<String>(); // 名称列表
	/**
	 * Set to a qualifying index in getData; setData only tests it against -1.
	 */
	private int position = -1; // 可升级的等级位置，-1 表示无
	private TextView moneyText;
	private String money; // 升级所需金额
	private String deposit; // 押金
	private LinearLayout linear_load; // 正在加载中
	private RelativeLayout rela_no_network, rela_no_data; // 无网络、无数据提示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_activity);

		spConfig = SpManager.getInstance(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources()
				.getString(R.string.get_order_sn));
		progressDialog.setCancelable(false);
		initview();
		getData();
	}

	private void initview() {
		linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
		head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setImageResource(R.drawable.previous);
		head_img_left.setVisibility(View.VISIBLE);
		head_img_left.setOnClickListener(this);
		moneyText = (TextView) findViewById(R.id.textView_jine);
		feeListView = (MyShengJiListView) findViewById(R.id.listview_feilv);
		feeListView.setHaveScrollbar(false);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText(getResources()
				.getString(R.string.Upgrade_title));

		findViewById(R.id.head_img_left).setOnClickListener(this);
		// layou_next starts the account status check; the no-data panel is only shown after a
		// failed fetch, so tapping it retries.
		findViewById(R.id.layou_next).setOnClickListener(this);
		rela_no_data.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.rela_no_data: // 重试
			getData();
			break;
		case R.id.layou_next:
			checkAccountStatus();
			break;
		default:
			break;
		}
	}

	void getData() { // 获取等级费率信息
		// Shows the loading panel and hides the retry panel while the request runs; the callbacks
		// reverse this.
		linear_load.setVisibility(View.VISIBLE);
		rela_no_data.setVisibility(View.GONE);
		// The request sends an empty string as its payload.
		RequestParam requestParam = new RequestParam(
				ApiUrls.levelFeeListsAltUrl, "", this, 30);
		RemoteClient.getInstance().request(requestParam, new RemoteClient.ResultCallback2() {

			@Override
			public void onSuccess(Object object) {
				levelFees = (ArrayList<Level_feeInfo>) object;
				upgradeFees = new ArrayList<Level_feeInfo>();
				// The current level fee comes from the saved login data; parseFloat throws
				// NumberFormatException on a non-numeric value.
				Float level = Float.parseFloat(spConfig.getLoginData()
						.getProfile().getLevel().getFee_upgrade());
				// The loop stops at i > 0, so entry 0 is skipped. Example: current fee 0.5 and
				// fees [0.3, 0.5, 0.6, 0.8], all with is_update 1. Indexes 3 and 2 match, while
				// index 1 fails because 0.5 < 0.5 is false. upgradeFees then holds entries 3 and
				// 2, and position ends at 2.
				for (int i = levelFees.size() - 1; i > 0; i--) { // 循环获取比当前级别高的费率
					Float ratio = Float.parseFloat(levelFees.get(i)
							.getFee_upgrade());
					LogUtil.error("level=" + ratio);
					if (level < ratio) { // 比当前级别高的
						if (levelFees.get(i).getIs_update() == 1) { // 是否可升级
							position = i;
							upgradeFees.add(levelFees.get(i));
						}
					}
				}
				// setData decides which sections are visible before the loading panel is hidden.
				setData();
				linear_load.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String msg) {
				linear_load.setVisibility(View.GONE);
				rela_no_data.setVisibility(View.VISIBLE);
			}

		});
	}

	void setData() { // 设置升级信息等
		// No qualifying level, so only the no-upgrade text is shown.
		if (position == -1) {
			findViewById(R.id.text_no).setVisibility(View.VISIBLE);
			findViewById(R.id.linear_bottom).setVisibility(View.GONE);
			findViewById(R.id.linear_top).setVisibility(View.GONE);
			findViewById(R.id.textv_shengjitishi).setVisibility(View.GONE);
		} else {
			findViewById(R.id.text_no).setVisibility(View.GONE);
			findViewById(R.id.linear_bottom).setVisibility(View.VISIBLE);
			findViewById(R.id.linear_top).setVisibility(View.VISIBLE);
			findViewById(R.id.textv_shengjitishi).setVisibility(View.VISIBLE);
			// Names are appended in upgradeFees order, so row p of the list is upgradeFees.get(p).
			for (int i = 0; i < upgradeFees.size(); i++) {
				nameList.add(upgradeFees.get(i).getName());
			}
			upgradeNames = (String[]) nameList
					.toArray(new String[nameList.size()]);
			// Nothing is preselected, so money, deposit and lfid stay unset until a row is tapped.
			feeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			feeListView.setAdapter(new ArrayAdapter<String>(this,
					R.layout.update_item, upgradeNames));
			feeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position here is the tapped row, shadowing the field of the same name.
					money = upgradeFees.get(position).getFee_upgrade();
					deposit = upgradeFees.get(position).getDeposit();
					lfid = upgradeFees.get(position).getId();
					// A deposit of exactly "0" or "0.00" shows only the upgrade fee; anything else
					// adds it. For example, fee 100 with deposit 50 shows ￥100 + ￥50(风险金).
					if (deposit.equals("0") || deposit.equals("0.00")) {
						moneyText.setText("￥" + money);
					} else {
						moneyText.setText("￥" + money + " + ￥" + deposit
								+ "(风险金)");
					}

				}
			});
		}

	}

	/**
	 * Sends lfid from the last tapped row to the upgrade endpoint. The caller shows progressDialog
	 * first, and both callbacks dismiss it.
	 */
	void createOrder() { // 生成订单
		RegisterInfo regInfo = new RegisterInfo();
		regInfo.setLfid(lfid);
		RequestParam requestParam = new RequestParam(ApiUrls.upgradeUrl,
				regInfo, this, 6);
		RemoteClient.getInstance().request(requestParam, new RemoteClient.ResultCallback2() {
			@Override
			public void onSuccess(Object object) {
				progressDialog.dismiss();
				// The response is the new order number; order_type "3" and an empty type_name go
				// along in the bundle for OrderActivity.
				String sn = (String) object;
				Bundle bundle = new Bundle();
				bundle.putString("sn", sn);
				bundle.putString("money", money);
				bundle.putString("type_name", "");
				bundle.putString("order_type", "3");

				startIntentPost(UpgradeActivity.this, OrderActivity.class,
						bundle);
			}

			@Override
			public void onFailure(String msg) {
				ShowToast(UpgradeActivity.this, msg);
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * 检查会员当前的状态
	 */
	public void checkAccountStatus() {
		// Status comes from the cached login profile, not from the server. "2" asks the user to
		// complete their details and offers the bank card screen, "0" and "3" only show a waiting
		// notice, "1" proceeds to the order, and any other value does nothing.
		String status = spConfig.getLoginData().getProfile().getStatus();

		if (status.equals("2")) {
			DialogHelper dialogHelper = new DialogHelper(this,
					"提示", 1,
					new DialogHelper.OnDialogClickListener() {

						@Override
						public void confirm() {
							// 跳到银行卡主界面
							Intent intent = new Intent(UpgradeActivity.this,
									BindTheBankCardActivity.class);
							startActivity(intent);
						}

						@Override
						public void cancle() {

						}
					});
			TextView textView = new TextView(this);
			textView.setText("请完善资料");
			dialogHelper.addTextView(textView);
		} else if (status.equals("0") || status.equals("3")) {
			DialogHelper dialogHelper = new DialogHelper(this,
					"提示", 1, new DialogHelper.OnDialogClickListener() {
						@Override
						public void confirm() {
						}

						@Override
						public void cancle() {
						}
					});
			TextView textView = new TextView(this);
			textView.setText("还未审核中，请等待");
			dialogHelper.addContentView(textView);

		} else if (status.equals("1")) {
			// Shown here and dismissed in createOrder's callbacks.
			progressDialog.show();
			createOrder(); // 创建订单
		}
	}

}
