/*
 * Handles three account flows on one screen, chosen by the "register" int extra: 0 or missing
 * means registration, 1 resets a forgotten password and 2 changes the password. The mode decides
 * the title, the button label, whether the referrer phone and agreement rows are shown, and which
 * SMS and submit endpoints are used. Requesting an SMS code starts a 60-second countdown. A Timer
 * ticks on a background thread and posts to a main-thread Handler, which updates the button, while
 * codeSending stops a second countdown from starting. Submitting validates all fields, encrypts
 * the password with EncryptUtil and sends a RegisterInfo.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.api.AppConstants;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.RegisterInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.EncryptUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.util.StringUtil;
import com.syh.pay.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册
 */

public class RegisterActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * 用来倒计时的Timer
     */
    private Timer timer;
    private TimerTask timerTask;
    private Context mContext;
    private EditText usernameEdit, codeEdit, passwordEdit, rePasswordEdit, sharePhoneEdit;
    private DialogHelper mDialogUtil;
    private ImageView agreeImage;
    private TextView codeButton, agreeText;
    private LinearLayout agreeLayout;
    /**
     * The agreement checkbox starts checked. Registration is refused only after the user unchecks
     * it.
     */
    private Boolean agreed = true;
    /**
     * The seconds left in the SMS countdown. The countdown sets it back to 60 when it reaches
     * zero, and the SMS failure path also resets it to 60.
     */
    private int time = 60;
    private int flag;
    /**
     * True from a code request until the countdown ends or the SMS call fails. While it is true,
     * further taps on the code button are ignored.
     */
    private boolean codeSending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.register);
        mContext = this;
        initview();
    }

    /**
     * 初始化控件
     */
    private void initview() {
        Bundle bundle = this.getIntent().getExtras();
        // Without extras the flag stays 0, so the screen opens in registration mode.
        if (bundle != null) {
            flag = bundle.getInt("register");
        }
        TextView lineTv = (TextView) findViewById(R.id.line_tv);
        RelativeLayout editShareRl = (RelativeLayout) findViewById(R.id.edit_share_rl);
        sharePhoneEdit = (EditText) findViewById(R.id.edit_share_tel);
        TextView header = (TextView) findViewById(R.id.head_text_title);
        usernameEdit = (EditText) findViewById(R.id.username_et);
        codeEdit = (EditText) findViewById(R.id.confirmation_et);
        codeButton = (TextView) findViewById(R.id.confirmation_code_tv);
        codeButton.setOnClickListener(this);
        agreeLayout = (LinearLayout) findViewById(R.id.registeractivity_select_ll);
        agreeLayout.setOnClickListener(this);
        agreeImage = (ImageView) findViewById(R.id.registeractivity_select_img);
        agreeImage.setOnClickListener(this);
        agreeText = (TextView) findViewById(R.id.registeractivity_select_text);
        agreeText.setOnClickListener(this);
        passwordEdit = (EditText) findViewById(R.id.password_et);
        rePasswordEdit = (EditText) findViewById(R.id.repassword_et_);
        TextView nextBt = (TextView) findViewById(R.id.next_bt);
        if (flag == 1) {
            // Prefills the phone number from the stored account info, whose "username" value must
            // be a CharSequence for this cast.
            usernameEdit.setText((CharSequence) SpManager.getInstance(RegisterActivity.this).getAccountInfo().get("username"));
            header.setText(getResources().getString(R.string.forget));
            editShareRl.setVisibility(View.GONE);
            lineTv.setVisibility(View.GONE);
        } else if (flag == 2) {
            usernameEdit.setText((CharSequence) SpManager.getInstance(RegisterActivity.this).getAccountInfo().get("username"));
            header.setText("修改密码");
            editShareRl.setVisibility(View.GONE);
            lineTv.setVisibility(View.GONE);
        } else {
            header.setText(getResources().getString(R.string.register));
            editShareRl.setVisibility(View.VISIBLE);
            lineTv.setVisibility(View.VISIBLE);
            agreeLayout.setVisibility(View.VISIBLE);
        }
        // Any nonzero flag, not only 1 or 2, shows the change-password label.
        if (flag == 0) {
            nextBt.setText("注   册");
        } else {
            nextBt.setText("修改密码");
        }
        findViewById(R.id.next_bt).setOnClickListener(this);
        findViewById(R.id.head_img_left).setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirmation_code_tv:
                // The two password fields must match before a code can be requested. This check
                // runs before the phone number is checked in sendCode.
                if (!passwordEdit.getText().toString().equals(rePasswordEdit.getText().toString())) {
                    Toast.makeText(mContext, "两次输入的密码不一致，请重写密码", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!codeSending) {
                    codeSending = true;
                    sendCode();
                }
                break;
            case R.id.registeractivity_select_img:
                // Only taps on the checkbox image toggle agreement. The image and text colour show
                // the state that submit reads.
                if (agreed) {
                    agreed = false;
                    agreeImage.setBackgroundResource(R.drawable.select);
                    agreeText.setTextColor(getResources().getColor(R.color.black));
                } else {
                    agreed = true;
                    agreeImage.setBackgroundResource(R.drawable.select_up);
                    agreeText.setTextColor(getResources().getColor(R.color.huangse));
                }
                break;
            case R.id.registeractivity_select_text:
                // The agreement text opens the agreement page in a web view instead of changing
                // the checkbox.
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConstants.helpUrlTwo);
                bundle.putString("title", "注册协议");
                startIntentPost(this, MyWeiViewActivity.class, bundle);
                break;
            case R.id.head_img_left:
                finish();
                break;
            case R.id.next_bt:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * 提交注册信息
     */
    private void submit() {
        // validate
        if (validateInput()) {
            // The dialog helper is created fresh for each valid submit, and every outcome of
            // resetPassword and register dismisses it.
            mDialogUtil = new DialogHelper(RegisterActivity.this);
            // Modes 1 and 2 skip the agreement check entirely, so only registration depends on
            // agreed.
            if (flag == 1 || flag == 2) {
                resetPassword();
            } else {

                if (agreed) {
                    register();
                } else {
                    ShowToast(mContext, getString(R.string.register_rule_info));
                }
            }
        }
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        String secretPswd;
        try {
            // If encryption throws, no request is sent. The user sees a toast and can try again.
            secretPswd = EncryptUtil.encrypt(passwordEdit.getText().toString());
        } catch (Exception e) {
            Toast.makeText(mContext, "数据异常，重置失败", Toast.LENGTH_SHORT).show();
            mDialogUtil.dismiss();
            return;
        }

        // Uses the same fields as registration. The referrer phone row is hidden in this mode, so
        // its field just holds whatever it contains.
        RegisterInfo entity = new RegisterInfo(
                usernameEdit.getText().toString(), secretPswd,
                codeEdit.getText().toString(), sharePhoneEdit.getText()
                .toString(), "1", "1");

        RequestParam param = new RequestParam(ApiUrls.resetPwdUrl, entity,
                mContext, 26);

        RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

            @Override
            public void onSuccess(Object result) {
                // Mode 1 and mode 2 differ only in the success toast. Both close the screen
                // afterwards.
                if (flag == 1) {
                    Toast.makeText(mContext, "重置密码成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "修改密码成功", Toast.LENGTH_SHORT).show();
                }

                mDialogUtil.dismiss();
                finish();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                mDialogUtil.dismiss();
            }
        });
    }

    /**
     * 注册
     */

    private void register() {
        String secretPswd;
        try {
            secretPswd = EncryptUtil.encrypt(passwordEdit.getText().toString());
        } catch (Exception e) {
            Toast.makeText(mContext, "数据异常，注册失败", Toast.LENGTH_SHORT).show();
            mDialogUtil.dismiss();
            return;
        }
        RegisterInfo entity = new RegisterInfo(
                usernameEdit.getText().toString(), secretPswd,
                codeEdit.getText().toString(), sharePhoneEdit.getText()
                .toString(), "1", "1");
        RequestParam param = new RequestParam(ApiUrls.registerUrl, entity,
                mContext, 1);
        RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

            @Override
            public void onSuccess(Object result) {
                Toast.makeText(mContext, "注册成功", Toast.LENGTH_SHORT).show();
                mDialogUtil.dismiss();
                finish();
            }

            @Override
            public void onFailure(String msg) {
                mDialogUtil.dismiss();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 发送验证码
    private void sendCode() {
        String tel = usernameEdit.getText().toString();
        // Resets codeSending on an empty phone number so the button can be pressed again.
        if (StringUtil.getInstance().isEmpty(tel)) {
            Toast.makeText(mContext,
                    "请输入您要注册的手机号", Toast.LENGTH_SHORT).show();
            codeSending = false;
            return;
        }

        // The label shows the full 60 before the first tick. The countdown starts before the
        // request, so the button changes immediately.
        codeButton.setText("短信验证(" + time + "s)");
        Toast.makeText(mContext,
                getResources().getString(R.string.send_hint), Toast.LENGTH_SHORT).show();
        startCountdown();

        RequestParam param = new RequestParam();
        param.setParams(tel);
        param.setContext(mContext);
        if (flag == 1 || flag == 2) { // 忘记密码验证码
            param.setUrl(ApiUrls.resetPwdSmsUrl);
            param.setFlag(41);
        } else { // 注册验证码
            param.setUrl(ApiUrls.regSmsUrl);
            param.setFlag(0);
        }

        RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                // On failure the countdown is cancelled and removeMessages drops any tick already
                // queued. Without that, a queued tick could decrement time again after the reset
                // to 60.
                stopCountdown();
                handler.removeMessages(0);
                time = 60;
                codeButton.setText("获取验证码");
                codeSending = false;
            }
        });
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        // A zero delay makes the first tick fire at once, so the label goes 60 to 59 almost
        // immediately. Zero is reached after 60 ticks, about 59 seconds later.
        timer.schedule(timerTask, 00, 1000);  //从0开始，间隔1s
    }

    /**
     * Declared before handler because field initializers run in order; if it came later, handler
     * would be built with a null callback.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the thread that created handler, here the activity's thread, so touching
            // codeButton is allowed even though the Timer thread sent the message.
            time = time - 1;
            codeButton.setText("短信验证(" + time + "s)");
            // Reaching zero restores the button label, the 60-second value and the codeSending
            // flag, so a new code can be requested.
            if (time == 0) {
                //倒计时结束，自动停止计时器
                stopCountdown();
                codeButton.setText("获取验证码");
                time = 60;
                codeSending = false;
            }
            // Returning false lets the Handler's own handleMessage run too. In a plain Handler
            // that method does nothing.
            return false;
        }
    };

    /**
     * 处理倒计时的Handler
     */
    private Handler handler = new Handler(callback);

    /**
     * 停止倒计时
     */
    private void stopCountdown() {
        // Safe to call repeatedly or before any countdown, because both references are checked and
        // then cleared.
        if (timer != null) {
            timer.cancel();//终止此计时器，放弃所有计划的任何计划任务。
            timer = null;
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
    }

    /**
     * 验证输入
     */
    private boolean validateInput() {
        StringUtil util = StringUtil.getInstance();
        String username = usernameEdit.getText().toString();
        if (util.isEmpty(username)) {
            Toast.makeText(mContext, getResources().getString(R.string.please_input_phone), Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only the length is checked, so any 11-character input passes, digits or not.
        if (username.length() != 11) {
            Toast.makeText(mContext, getResources().getString(R.string.correct_phone), Toast.LENGTH_SHORT).show();
            return false;
        }
        // The checks run in the order shown, and the first failure toasts and returns false, so
        // the user sees only one message at a time.
        String code = codeEdit.getText().toString();
        if (util.isEmpty(code)) {
            Toast.makeText(mContext, getResources().getString(R.string.please_input_identifing_code), Toast.LENGTH_SHORT).show();
            return false;
        }
        String pswd = passwordEdit.getText().toString();
        if (util.isEmpty(pswd)) {
            Toast.makeText(mContext, getResources().getString(R.string.password_not_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        String repswd = rePasswordEdit.getText().toString();
        if (util.isEmpty(repswd)) {
            Toast.makeText(mContext, getResources().getString(R.string.please_reinput_password), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!util.isEqual(pswd, repswd)) {
            Toast.makeText(mContext, getResources().getString(R.string.password_differ), Toast.LENGTH_SHORT).show();
            return false;
        }
        // The referrer phone is required, with the same 11-character rule, only when registering.
        if (flag == 0) {
            String sharePhone = sharePhoneEdit.getText().toString();
            if (util.isEmpty(sharePhone)) {
                Toast.makeText(mContext, getResources().getString(R.string.share_phone), Toast.LENGTH_SHORT).show();
                return false;
            }
            if (sharePhone.length() != 11) {
                Toast.makeText(mContext, getResources().getString(R.string.correct_share_phone), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer so no ticks are posted after the screen is gone.
        stopCountdown();
    }
}
