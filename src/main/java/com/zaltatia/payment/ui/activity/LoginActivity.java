/*
 * Shows the login screen, restores the saved account from SpManager and can log in automatically
 * when started with flag 200 and a remembered password. A login first encrypts the typed password,
 * or reuses the stored encrypted one when the masked field was left untouched. It saves the
 * account, then sends the login request. On success it stores the login data and registers the
 * phone as the JPush alias, tagged with the level name and status label. It then fetches the fee
 * rate for that level before opening the guide screen or the main screen. The keep-password
 * setting and the passwordEdited flag together decide what the password field holds and which
 * password is sent.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.LoginData;
import com.zaltatia.payment.ui.info.RateData;
import com.zaltatia.payment.ui.info.RegisterInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.EncryptUtil;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.obdavio.pay.NewMyActivity;
import com.obdavio.pay.data.LocationData;
import com.leon.commons.util.StringUtil;
import com.syh.pay.R;

import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

public class LoginActivity extends BaseActivity2 implements OnClickListener {
	private SpManager mSPConfig = null;
	private ImageView leftImage;
	private TextView titleText;
	private TextView phoneText;
	private TextView passwordText;
	/**
	 * False while the field still shows the saved mask. The watcher sets it on the first edit, and
	 * onResume resets it; doLogin encrypts the typed text only when this is true or nothing is
	 * stored.
	 */
	private boolean passwordEdited = false;
	private Context mContext;
	private DialogHelper mDialogUtil;
	private ImageView keepPasswordImage;
	private DialogHelper dialogUtil;
	/**
	 * Tag labels picked by the profile status returned at login. A status of "-1" maps to the last
	 * entry; any other status is parsed and used as the index, so "1" gives 已开通.
	 */
	private String status[]={"未审核","已开通","信息不全","初审通过","冻结"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loging);
		mContext=this;
		instance=this;
		initview();
	}

	/**
	 * Assigned in onCreate so this screen can be reached through a static reference.
	 */
	public static Activity instance;
	/**
	 * 初始化界面
	 */
	private void initview() {
		// getExtras() must be non-null here. A missing "flag" key gives 0, which turns off the
		// automatic login below.
		int flag = getIntent().getExtras().getInt("flag", 0);
		findViewById(R.id.head_img_left).setVisibility(View.GONE);
		mSPConfig=SpManager.getInstance(getApplicationContext());
		HashMap<String, String> map =mSPConfig.getAccountInfo();
		phoneText = (TextView) findViewById(R.id.loging_text_tel);
		phoneText.setText(map.get("username"));
		passwordText = (TextView) findViewById(R.id.loging_text_pwd);
		titleText=(TextView) findViewById(R.id.head_text_title);
		titleText.setText("用户登录");
		leftImage=(ImageView) findViewById(R.id.head_img_left);
		leftImage.setOnClickListener(this);
		TextView zhuce=(TextView) findViewById(R.id.login_register);
		zhuce.setOnClickListener(this);
		findViewById(R.id.keep_password).setOnClickListener(this);
		keepPasswordImage = (ImageView) findViewById(R.id.loging_img_select);
		TextView tv = (TextView) findViewById(R.id.login_btn_ok_);
		tv.setOnClickListener(this);
		if (mSPConfig.isKeepPassword()) {
			keepPasswordImage.setBackgroundResource(R.drawable.select_up);
			if (flag == 200
					&& !"".equals(map.get("password"))) {
				// The stored "pswlenth" is the length of the real password. The field gets that
				// many asterisks, so 6 gives "******"; the mask is not the password itself.
				int j = Integer.valueOf(map.get("pswlenth"));
				String s = "";
				while (j-- > 0) {
					s += "*";
				}
				passwordText.setText(s);
				// Runs before the watcher is attached at the next step, so setting the mask does
				// not trigger the clearing logic and passwordEdited stays false. doLogin therefore
				// sends the stored encrypted password.
				tv.performClick();
			}

		} else {
			keepPasswordImage.setBackgroundResource(R.drawable.select);
			passwordText.setText("");
		}
		// Strips the saved mask on the first edit. beforeTextChanged records the old length and
		// onTextChanged turns it into the change in length. Example: mask "******" plus a typed
		// "a" gives 7 - 6 = 1, so everything but the last character is deleted, leaving "a".
		// Deleting one character gives 5 - 6 = -1, which clears the whole field.
		passwordText.addTextChangedListener(new TextWatcher() {
			private int iCount = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				iCount = s.length() - iCount; // 判断字符串长度变化
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				iCount = s.length(); // 获取字符串当前长度

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (!passwordEdited) {
					passwordEdited = true;
					if (iCount != 1) { // 若大于一个直接清空字符串
						s.delete(0, s.length());
					} else { // 一个的话，则清空上一字符串
						s.delete(0, s.length() - 1);

					}
				}
			}

		});
		findViewById(R.id.loging_text_forget_).setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		// When passwords are not kept, this wipes the field and stores an empty password with
		// length "0", so the next login encrypts whatever is typed.
		if (!mSPConfig.isKeepPassword()) {
			keepPasswordImage.setBackgroundResource(R.drawable.select);
			passwordText.setText("");
			mSPConfig.saveAccountInfo(phoneText.getText().toString(), "", false,"0");
		}
		passwordEdited = false;
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		Intent it;
		Bundle b;
		switch(v.getId()){
			case R.id.keep_password:
				toggleKeepPassword();
				break;
			case R.id.head_img_left:
				dialogUtil=new DialogHelper(LoginActivity.this,"退出", 2,new DialogHelper.OnDialogClickListener() {
					@Override
					public void confirm() {
						dialogUtil.dismiss();
						
						LoginActivity.this.finish();
					}
					@Override
					public void cancle() {

					}
				});
				TextView tv=new TextView(this);
				tv.setText("确定退出吗？");
				dialogUtil.addTextView(tv);
				break;
			case R.id.login_register:
				it=new Intent(mContext,RegisterActivity.class);
				b=new Bundle();
				b.putInt("register",0);
				it.putExtras(b);
				startActivity(it);
				break;
			case R.id.loging_text_forget_:
				 it=new Intent(mContext,RegisterActivity.class);
				 b=new Bundle();
				b.putInt("register",1);
				it.putExtras(b);
				startActivity(it);
				break;
			case R.id.login_btn_ok_:
				mDialogUtil = new DialogHelper(this);
		    	// The DialogHelper is created here, before each login attempt; every later result
		    	// callback dismisses this instance.
		    	doLogin(phoneText.getText().toString(), passwordText.getText().toString());
				break;

			default:
				break;
		}
	}
	/**
	 * 用户登录处理
	 */
	private void doLogin(final String phone, String password) {
		if (checkInput(phone, password)) {
			String content = null;
			// An untouched mask holds asterisks, not the password, so the stored ciphertext is
			// reused unless the user typed or nothing was saved.
			if (passwordEdited
					|| mSPConfig.getAccountInfo().get("password").equals("")) {
				try {
					content = EncryptUtil.encrypt(password);
				} catch (Exception e) {
					Toast.makeText(mContext, "数据异常，登录失败", Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				content = mSPConfig.getAccountInfo().get("password");
			}
			// Saved before the request is sent, so the account and length persist even if the
			// login fails. With an untouched mask the length equals the stored one.
			mSPConfig.saveAccountInfo(phone,content, mSPConfig.isKeepPassword(),
				String.valueOf(password.length()));
			RegisterInfo info = new RegisterInfo();
			info.setMobile(phone);
			info.setPassword(content);
			RequestParam param = new RequestParam(ApiUrls.loginUrl, info, this,
				2);
			RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
				@Override
				public void onSuccess(Object o) {
					Toast.makeText(
						mContext,
						mContext.getResources()
								.getString(R.string.login_sucess),
						Toast.LENGTH_SHORT).show();
					LoginData data = (LoginData) o;
					mSPConfig.saveLoginData(data);
					// A TreeSet keeps the tags sorted and merges duplicate labels.
					Set<String> tag=new TreeSet<String>();
					tag.add(data.getProfile().getLevel().getName());
					String sstatus=data.getProfile().getStatus();
					if(sstatus.equals("-1")){
						tag.add(status[4]);
					}else{
						tag.add(status[Integer.parseInt(sstatus)]);
					}
					// The phone number becomes the push alias. The callback only logs the result
					// code and does not block the flow.
					JPushInterface.setAliasAndTags(getApplicationContext(),phone,tag,new TagAliasCallback() {
						@Override
						public void gotResult(int arg0, String arg1, Set<String> arg2) {
							LogUtil.info("arg0:"+arg0+",arg1:"+arg1+"tag:"+arg2.toString());
						}
					});
					// Entry to the app waits for this second request, so a failed rate lookup
					// leaves the user on the login screen.
					loadRateAndEnter(data.getProfile().getLevel().getId());
				}

				@Override
				public void onFailure(String message) {
					LogUtil.error("message=" + message);
					mDialogUtil.dismiss();
					ShowToast(LoginActivity.this, message);
				}

			});
		} else {
			// Input failed checkInput, so the dialog created in onClick is closed without any
			// request being sent.
			mDialogUtil.dismiss();
		}

	}

	/**
	 * 获取等级费率后进入主界面
	 */
	private void loadRateAndEnter(String level_id) {
		RegisterInfo info = new RegisterInfo();
		info.setLfid(level_id);
		RequestParam param = new RequestParam(ApiUrls.levelFeeRateUrl, info, this,
			5);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
			@Override
			public void onSuccess(Object o) {
				RateData data = (RateData) o;
				mSPConfig.saveRateData(data);
				
				LocationData ld=mSPConfig.getLocation();
				// Copies the city from the stored location into the separate city setting on each
				// successful login.
				mSPConfig.setCity(ld.getCity());
				//获取是否第一次启动
				if (mSPConfig.isFirstLaunch()) {
					Intent intent = new Intent(mContext, NewYindaoActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(intent);
					mSPConfig.setFirstLaunch(false);
				} else {
					Intent intent=new Intent(mContext, NewMyActivity.class);
					startActivity(intent);
				}
				mDialogUtil.dismiss();
			}
			@Override
			public void onFailure(String message) {
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
				mDialogUtil.dismiss();
			}
		});

	}
	private boolean checkInput(String phone, String password) {
		boolean b = true;
		StringUtil sm = StringUtil.getInstance();
		// The phone is checked first, so at most one toast appears; the password is checked only
		// when a phone was entered.
		if (sm.isEmpty(phone)) {
			Toast.makeText(this,
					getResources().getString(R.string.account_null), Toast.LENGTH_SHORT)
					.show();
			b = false;
		} else if (sm.isEmpty(password)) {
			Toast.makeText(this,
					getResources().getString(R.string.password_null), Toast.LENGTH_SHORT)
					.show();
			b = false;
		}
		return b;
	}

	/**
	 * 记住密码
	 */
	private void toggleKeepPassword() {
		// Flips the stored setting and the checkbox icon together. onResume and initview read the
		// same setting to decide whether to keep the password field.
		if (mSPConfig.isKeepPassword()) {
			mSPConfig.setKeepPassword(false);
			keepPasswordImage.setBackgroundResource(R.drawable.select);
		} else {
			mSPConfig.setKeepPassword(true);
			keepPasswordImage.setBackgroundResource(R.drawable.select_up);
		}
	}
}
