/*
 * Shows the signed-in user's real-name verification profile and, while it is incomplete, lets the
 * user fill it in and submit it. The profile is read from SpManager's stored login data, and
 * initContent renders the screen according to the profile's numeric status. Three rows launch the
 * bank card, ID document and address screens with startActivityForResult, and onActivityResult
 * copies their returned extras into the bank, region, address and file-path fields and sets the
 * filled flags. Submitting runs checkInput, then a confirmation dialog, then commit. handleResult
 * saves the response back to SpManager before the screen is rendered again.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.LoginData;
import com.zaltatia.payment.ui.info.LoginInfo;
import com.zaltatia.payment.ui.info.User_authInfo;
import com.zaltatia.payment.ui.info.User_profile;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.JsonHttpClient;
import com.zaltatia.payment.ui.util.LogUtil;
import com.c.a.a.f;
import com.leon.commons.util.StringUtil;
import com.syh.pay.R;

import java.util.HashMap;

/**
 * 实名认证页面
 */

public class PersonalInformationActivity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext;
	private User_profile user_profile;
	private User_authInfo user_authInfo;
	private TextView head_text_title, hint_content_tv;
	private TextView bankCardTv, identifyTv, addressTv, right_tv;
	private ImageView iconIv;
	private TextView hintTv;
	private DialogHelper progressDialog;
	private EditText accountEt, nameEt, idCardEt;

	/**
	 * Bank values start from the stored profile and are replaced by what the bank card screen
	 * returns; commit sends whatever they hold at that moment.
	 */
	private String bankNo, bank, bankname, bankAddress;
	/**
	 * File paths come from the profile's auth file record or from the results of the ID and
	 * example screens.
	 */
	private String backPath, frontPath, videoPath, inhandPath;

	/**
	 * The bank card result and the address result both write these three ids, so whichever screen
	 * returned last decides what commit sends.
	 */
	private String provinceId,cityId,areaId;
	
	private String address;

	/**
	 * Profile status values as parsed in initContent; status 3 is handled the same as PENDING
	 * there.
	 */
	private final int PENDING = 0;
	private final int NORMAL = 1;
	private final int FREEZE = -1;
	private final int NOTPERFECT = 2;

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; they are a separate
	 * set from the status values above.
	 */
	private final int BANK_CARD = 3;
	private final int IDENTIFY = 4;
	private final int ADDRESS = 5;
	private final int EXAMPLE = 6;

	private HashMap<String, String> paramMap = new HashMap<>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_information_activity);
		mContext = this;
		initview();
	}

	private void initview() {
		user_profile = SpManager.getInstance(getApplicationContext())
				.getLoginData().getProfile();
		user_authInfo = user_profile.getAuth_file();
		// Runs before the views are bound because it only copies profile values into fields;
		// initContent, called last, needs both the fields and the views.
		loadProfileFields();
		findViewById(R.id.head_img_left).setOnClickListener(this);
		accountEt = (EditText) findViewById(R.id.account_et);
		accountEt.setEnabled(false);
		nameEt = (EditText) findViewById(R.id.username_et);
		idCardEt = (EditText) findViewById(R.id.identify_et);
		bankCardTv = (TextView) findViewById(R.id.bank_card_tv);
		identifyTv = (TextView) findViewById(R.id.identify_tv);
		addressTv = (TextView) findViewById(R.id.address_tv);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText("我的资料");
		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setOnClickListener(this);
		iconIv = (ImageView) findViewById(R.id.icon_iv);
		hintTv = (TextView) findViewById(R.id.hint_tv);
		findViewById(R.id.bank_card_rl).setOnClickListener(this);
		findViewById(R.id.identify_rl).setOnClickListener(this);
		findViewById(R.id.address_rl).setOnClickListener(this);
		initContent();
	}

	private void loadProfileFields() {
		bankNo = user_profile.getBank_no();
		bank = user_profile.getBank();
		bankAddress = user_profile.getBank_address();
		bankname = user_profile.getBank_name();
		provinceId = user_profile.getProvince_id();
		cityId =user_profile.getCity_id();
		areaId =user_profile.getArea_id();
		address = user_profile.getAddress();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are applied, and the profile is re-read from storage first so it
		// reflects what is stored when the result arrives.
		if (resultCode == RESULT_OK) {
			user_profile = SpManager.getInstance(getApplicationContext())
					.getLoginData().getProfile();
			user_authInfo = user_profile.getAuth_file();
			Bundle bundle = data.getExtras();
			switch (requestCode) {
			case BANK_CARD:
				bankNo = bundle.getString("bank_cardno");
				bank = bundle.getString("bank");
				// A missing branch defaults to an empty string and missing region ids default to
				// "0"; the other bank values become null when absent.
				bankname = bundle.getString("subbranch","");
				bankAddress = bundle.getString("account_address");
				bankCardTv.setText("已填写");
				provinceId =bundle.getString("provinceId", "0");
				cityId =bundle.getString("cityId","0");
				areaId =bundle.getString("areaId","0");
				bankCardFilled = true;
				break;

			case IDENTIFY:
				frontPath = bundle.getString("frontPath","");
				backPath = bundle.getString("backPath" ,"");
				inhandPath = bundle.getString("inhandPath","");
				videoPath = bundle.getString("videoPath" ,"");
				identifyTv.setText("已上传");
				fileUploaded = true;
				// This replaces the paths just read from the result with the auth file's paths
				// whenever the re-read profile has an auth record.
				loadAuthPaths(); 
				break;
			case ADDRESS:
				address =bundle.getString("address","");
				provinceId = bundle.getString("province","0");
				cityId = bundle.getString("city","0");
				areaId = bundle.getString("area","0");
				addressTv.setText("已填写");  
				addressFilled = true;
				break;
			// Results from the example screen, used for status 2, set the same paths as IDENTIFY
			// but keep them without reloading from the auth record.
			case EXAMPLE:
				frontPath = bundle.getString("frontPath","");
				backPath = bundle.getString("backPath" ,"");
				inhandPath = bundle.getString("inhandPath","");
				videoPath = bundle.getString("videoPath" ,"");
				identifyTv.setText("已上传");
				fileUploaded = true; 
			}

		}
	}

	private void initContent() {

		loadAuthPaths();
		LogUtil.info("statue:" + user_profile.getStatus());
		// The status must be a decimal integer string, otherwise parseInt throws
		// NumberFormatException. -1 shows everything frozen, 0 and 3 pending, 1 approved, 2
		// editable with a visible submit button, and any other value changes only the hint.
		switch (Integer.parseInt(user_profile.getStatus())) {
		case FREEZE: {
			right_tv.setVisibility(View.GONE);
			accountEt.setText(user_profile.getMobile());
			nameEt.setText(user_profile.getName());
			idCardEt.setText(user_profile.getCard_no());
			bankCardTv.setText("已冻结");
			identifyTv.setText("已冻结");
			addressTv.setText("已冻结");
		}
			;
			break;
		case PENDING:
		case 3: {
			right_tv.setVisibility(View.GONE);
			accountEt.setText(user_profile.getMobile());
			accountEt.setEnabled(false);
			nameEt.setText(user_profile.getName());
			nameEt.setEnabled(false);
			idCardEt.setText(user_profile.getCard_no());
			idCardEt.setEnabled(false);
			bankCardTv.setText("已完善");
			identifyTv.setText("待审核");
			addressTv.setText("待审核");
			iconIv.setImageResource(R.drawable.prompt_sh);
			hintTv.setText(user_profile.getStatus_desc());
		};
			break;

		case NORMAL: {
			right_tv.setVisibility(View.GONE);
			accountEt.setText(user_profile.getMobile());
			accountEt.setEnabled(false);
			nameEt.setText(user_profile.getName());
			nameEt.setEnabled(false);
			String cardNo = user_profile.getCard_no();
			StringBuffer cardSb = new StringBuffer(cardNo);
			// IDs longer than 15 characters lose their last 12 to asterisks: an 18-character
			// number keeps its first 6, a 16-character one keeps its first 4, and 15 or fewer are
			// shown in full.
			if (cardNo.length() > 15) {
				cardSb.replace(cardNo.length() - 12, cardNo.length(),
						"************");
			}
			idCardEt.setText(cardSb.toString());
			idCardEt.setEnabled(false);
			bankCardTv.setText("已完善");
			identifyTv.setText("已审核");
			addressTv.setText("已审核");
			iconIv.setImageResource(R.drawable.icon_xz_bull);
			hintTv.setText("您的实名认证已通过,您可正常使用系统所有功能");
		}
			;
			break;
		case NOTPERFECT: {right_tv.setVisibility(View.VISIBLE);
		right_tv.setText("提交");
		accountEt.setText(user_profile.getMobile());
		nameEt.setText(user_profile.getName());
		idCardEt.setText(user_profile.getCard_no());
			StringUtil su = StringUtil.getInstance(); 
			// The bank row counts as filled when any one of the four bank values is non-empty, and
			// that also satisfies the bank check in checkInput.
			if (su.isEmpty(bankNo) && su.isEmpty(bank) && su.isEmpty(bankAddress) && su.isEmpty(bankname)) {
				bankCardTv.setText("未填写");
			} else {
				bankCardTv.setText("已填写");
				bankCardFilled = true;
			}
			
		// An is_file_check of 0 means no documents are on file; the address row shows as unfilled
		// in both branches.
		if (user_profile.getIs_file_check() == 0) {
			identifyTv.setText("未上传");
			addressTv.setText("未填写");
			iconIv.setImageResource(R.drawable.prompt_not);
			hintTv.setText("未认证或审核未通过!（请完善个人资料并上传）");
		}
			
		else {
			identifyTv.setText("已上传");
			addressTv.setText("未填写");
			iconIv.setImageResource(R.drawable.prompt_not);
			hintTv.setText("请完善个人资料并提交"); 
		}
		};
			break;
		default:
			break;
		}
		// Runs for every status, so the hint finally shows the server's status description in
		// place of any text set above.
		hintTv.setText(user_profile.getStatus_desc());

	}

	// 设置图片地址
	private void loadAuthPaths() {
		// Leaves the current paths unchanged when the profile has no auth file record.
		if (user_authInfo != null) {
			frontPath = user_authInfo.getCard_front();
			backPath = user_authInfo.getCard_back();
			inhandPath = user_authInfo.getCard_hand();
			videoPath = user_authInfo.getVideo();
		}
	}

	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.bank_card_rl:
			Intent intent = new Intent(PersonalInformationActivity.this,
					BindTheBankCardActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("bank_cardno", bankNo);
			bundle.putString("bank", bank);
			bundle.putString("bankname", bankname);
			bundle.putString("provinceId", provinceId);
			bundle.putString("cityId", cityId);
			bundle.putString("areaId", areaId); 
			// flag is false only for status 2 and true otherwise.
			if ("2".equals(user_profile.getStatus())) {
				bundle.putBoolean("flag", false); 
			}
			else{
				bundle.putBoolean("flag", true); 
			}
			intent.putExtras(bundle);
			startActivityForResult(intent, BANK_CARD);
			break;
		case R.id.identify_rl:
			Intent intent1 = new Intent(PersonalInformationActivity.this,
					RealNameActivity.class);
			Bundle bundle1 = new Bundle();
			LogUtil.info("mFrontPath" + frontPath);
			bundle1.putString("frontPath", frontPath);
			bundle1.putString("backPath", backPath);
			bundle1.putString("inhandPath", inhandPath);
			bundle1.putString("vedioPath", videoPath);
			// Status 2 goes to ExampleActivity with flag true, and blanks the paths when no files
			// have been checked yet; other statuses open RealNameActivity directly with flag
			// false.
			if ("2".equals(user_profile.getStatus())) { 
				bundle1.putBoolean("flag", true);
				if(user_profile.getIs_file_check()==0){
					bundle1.putString("frontPath", "");
					bundle1.putString("backPath", "");
					bundle1.putString("inhandPath", "");
					bundle1.putString("vedioPath", "");
				}
				Intent intent2 = new Intent(mContext, ExampleActivity.class);
				intent2.putExtras(bundle1);
				startActivityForResult(intent2, EXAMPLE);
				
			}
			else {
				bundle1.putBoolean("flag", false);
				intent1.putExtras(bundle1);
				startActivityForResult(intent1, IDENTIFY);
			}
			break;
		case R.id.right_tv:
			// The progress dialog is created before validation. A failed check, a cancel, or the
			// end of the request dismisses it.
			showProgressDialog();
			if (checkInput()) {
				DialogHelper db = new DialogHelper(this, "提示", 2,
						new DialogHelper.OnDialogClickListener() {

							@Override
							public void confirm() {
								commit();
							}

							@Override
							public void cancle() {
								progressDialog.dismiss();
							}
						});
				TextView tv = new TextView(this);
				tv.setText("尊敬的用户，由于涉及资金安全，个人信息一经确认，则不可修改，请认真核对，确保信息真实准确。如有问题，请与客服人员联系。\n\n是否确认提交？");
				tv.setGravity(Gravity.CENTER_HORIZONTAL);
				db.addTextView(tv);
			} else {
				progressDialog.dismiss();
			}
			break;
		case R.id.head_img_left:
			finish();
			break;
		case R.id.address_rl:
			Intent intent2 = new Intent(PersonalInformationActivity.this,
					AdressActivity.class);
			Bundle bundle2 = new Bundle();
			// For status 2 the address screen gets only flag true; otherwise it also gets the
			// stored address and region ids, with flag false.
			if ("2".equals(user_profile.getStatus())) {
				bundle2.putBoolean("flag", true);
			}
			else{
				bundle2.putBoolean("flag", false);
				bundle2.putString("address", user_profile.getAddress());
				bundle2.putString("province", user_profile.getProvince_id());
				bundle2.putString("city", user_profile.getCity_id());
				bundle2.putString("area", user_profile.getArea_id());
			}
			intent2.putExtras(bundle2);
			startActivityForResult(intent2, ADDRESS);
			break;
		default:
			break;

		}

	}

	/**
	 * Set when a child screen returns data or when the profile already holds the data; checkInput
	 * reads bankCardFilled.
	 */
	private boolean bankCardFilled = false;
	private boolean fileUploaded = false;
	private boolean addressFilled = false;

	/**
	 * Checks run in order, and the first failure shows its toast and returns false. The bank check
	 * is skipped when is_base_check is non-zero. A document result alone does not pass the last
	 * check, because that check reads the profile's is_file_check.
	 */
	private boolean checkInput() {
		boolean flag = false;
		StringUtil su = StringUtil.getInstance();
		if (su.isEmpty(accountEt.getText().toString().trim())) {
			Toast.makeText(this, "请填写您的账号", Toast.LENGTH_SHORT).show();
		} else if (su.isEmpty(nameEt.getText().toString().trim())) {
			Toast.makeText(this, "请填写您的姓名", Toast.LENGTH_SHORT).show();
		} else if (su.isEmpty(idCardEt.getText().toString().trim())) {
			Toast.makeText(this, "请填写您的身份证号", Toast.LENGTH_SHORT).show();
		}
		else if (!bankCardFilled && user_profile.getIs_base_check()==0) {
			Toast.makeText(this, "请填写您的银行卡信息", Toast.LENGTH_SHORT).show();
		}
		else if (user_profile.getIs_file_check() == 0) {
			Toast.makeText(this, "请上传您的证件认证", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}

		return flag;
	}

	private void showProgressDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress,
				null);
		hint_content_tv = (TextView) view.findViewById(R.id.hint_content_tv);
		hint_content_tv.setText("正在上传图片  " + "1/3");
		progressDialog = new DialogHelper(this, view);
	}

	// 提交实名认证信息
	private void commit() {
		LogUtil.info("commit");
		// Needs showProgressDialog to have run first, since hint_content_tv is bound only there.
		hint_content_tv.setText("正在提交中...");
		// 提交个人基本资料
		f rqtParams = new f();
		rqtParams.put("name", nameEt.getText().toString());
		rqtParams.put("card_no", idCardEt.getText().toString());
		rqtParams.put("bank", bank);
		rqtParams.put("bank_name", bankname);
		rqtParams.put("bank_no", bankNo);
		rqtParams.put("bank_address", bankAddress);
		rqtParams.put("province", provinceId + "");
		rqtParams.put("city", cityId + ""); 
		rqtParams.put("area", areaId + "");
		rqtParams.put("address", address);

		JsonHttpClient<LoginInfo> httpClient = new JsonHttpClient<LoginInfo>(
				mContext, LoginInfo.class);
		httpClient.postRequest(ApiUrls.userBaseUrl, rqtParams,
				new JsonHttpClient.JsonCallback() {

					@Override
					public void onSuccess(Object obj) {
						handleResult((LoginInfo) obj);
					}

					@Override
					public void onFailure(String msg) {
						progressDialog.dismiss();
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	public void handleResult(LoginInfo info) {
		progressDialog.dismiss();
		// Result code 10000 counts as success, and the returned profile replaces the one stored in
		// SpManager so later reads through SpManager see it.
		if (info.getResult().getCode() == 10000) {
			user_profile = info.getData().getProfile();
			LoginData ld = SpManager.getInstance(mContext).getLoginData();
			ld.setProfile(user_profile);
			SpManager.getInstance(mContext).saveLoginData(ld);
			bankCardTv.setText("已完善");
			String level = user_profile.getLevel().getId();
			// The submit button stays visible only when the returned level id is "1".
			if (!level.equals("1"))
				right_tv.setVisibility(View.GONE);
			Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mContext, info.getResult().getMsg(),
					Toast.LENGTH_SHORT).show();
		}
		// Re-renders for both outcomes: from the new profile on success and from the unchanged one
		// on failure.
		initContent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
