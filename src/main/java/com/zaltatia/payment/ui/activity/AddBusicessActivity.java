/*
 * Collects the data for a new merchant account and submits it. The user fills in name, an
 * 11-character account, an SMS code, a password and an ID number, and picks a level from a popup.
 * Bank details and identity media are entered on two sub-screens, whose results come back through
 * onActivityResult into string fields. Save validates with checkInput, shows a progress dialog and
 * calls commit, which encrypts the password and posts the form. A Timer drives a main-thread
 * Handler each second for the SMS button countdown, and a second Handler callback uploads images
 * and then a video before calling commit.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.AddChild;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.ResultUrl;
import com.zaltatia.payment.ui.info.UploadFile;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.EncryptUtil;
import com.zaltatia.payment.ui.util.ListPopupHelper;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.util.StringUtil;
import com.syh.pay.R;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: AddBusicessActivity
 * @Description: 添加商户
 */

public class AddBusicessActivity extends BaseActivity2 implements View.OnClickListener {
    private Context mContext;
    private ImageView head_img_left;
    private TextView head_text_title;
    private TextView right_tv;

    private TextView levelTv;
    private EditText nameEt;
    private EditText accountEt;
    private EditText idEt;
    private EditText passwordEt;
    private EditText cardEt;
    private RelativeLayout bankCardLayout;
    private TextView bankCardTv;

    private TextView identifyTv;
    private TextView getConfirmationTv;

    /**
     * Created by showProgressDialog; the callbacks of commit and of the uploads dismiss it, so it
     * must exist before any of them run.
     */
    private DialogHelper progressDialog;
    /**
     * Label inside the progress dialog, reused by the upload callbacks as progress text.
     */
    private TextView hint_content_tv;

    /**
     * Request codes for the bank and identity screens, passed to startActivityForResult and read
     * back in onActivityResult.
     */
    private final int BANK_CARD = 0;
    private final int IDENTIFY = 1;

    /**
     * Values returned by the sub-screens. They are passed back out when a sub-screen is reopened,
     * so earlier input reappears, and commit sends the bank ones.
     */
    private String bankNo = "", bank = "", bankname = "", bankAddress = "",
            frontPath = "", backPath = "", inHandPath = "", videoPath = "";
    /**
     * bankBound gates checkInput; identifyDone is set when the identity screen returns RESULT_OK.
     */
    private boolean bankBound = false, identifyDone = false;

    /**
     * 级别
     */
    private int level = 1;

    private PopupWindow popupWindow;
    private ListPopupHelper mPopularPop;

    /**
     * A new Timer and task are made on each startCountdown and released in cancelCountdown.
     */
    private Timer timer;
    private TimerTask task;

    /**
     * True from a tap on the code button until the countdown ends or the request fails, so
     * repeated taps do not start a second timer or request.
     */
    private boolean isGettingCode = false;

    /**
     * Seconds left on the resend countdown; set back to 180 whenever the countdown stops.
     */
    private int time = 180;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_busicess_activity1);
        mContext = this;
        initview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the Timer and dropping queued ticks keeps timerCallback from touching views
        // after the activity is gone.
        cancelCountdown();
        timerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 初始化组件
     */
    private void initview() {
        head_img_left = (ImageView) findViewById(R.id.head_img_left);
        head_img_left.setVisibility(View.VISIBLE);
        head_img_left.setImageResource(R.drawable.previous);
        head_img_left.setOnClickListener(this);

        head_text_title = (TextView) findViewById(R.id.head_text_title);
        head_text_title.setText("新增商户");

        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setText("保存");
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setOnClickListener(this);

        levelTv = (TextView) findViewById(R.id.level_tv);
        levelTv.setOnClickListener(this);
        levelTv.setText("消费商");

        nameEt = (EditText) findViewById(R.id.name_tv);
        accountEt = (EditText) findViewById(R.id.account_tv);
        idEt = (EditText) findViewById(R.id.id_tv);
        passwordEt = (EditText) findViewById(R.id.password_tv);
        cardEt = (EditText) findViewById(R.id.card_tv);

        bankCardLayout = (RelativeLayout) findViewById(R.id.bank_card_rl);
        bankCardTv = (TextView) findViewById(R.id.bank_card_tv);
        bankCardLayout.setOnClickListener(this);

        identifyTv = (TextView) findViewById(R.id.identify_tv);
        findViewById(R.id.identify_rl).setOnClickListener(this);

        getConfirmationTv = (TextView) findViewById(R.id.get_confirmation_tv);
        getConfirmationTv.setOnClickListener(this);

    }

    /**
     * Builds the AddChild form from the text fields, the chosen level and the bank values stored
     * by onActivityResult, then posts it. Success shows the returned string and closes the screen;
     * failure shows the message and keeps the form open for another try. Both callbacks dismiss
     * progressDialog, so callers must create it first.
     */
    private void commit() {
        AddChild addchild = new AddChild();
        addchild.setMobile(accountEt.getText().toString());
        try {
            addchild.setPassword(EncryptUtil
                    .encrypt(passwordEt.getText().toString()));
        } catch (Exception e) {
            // If encryption throws, the password field is cleared and nothing is sent.
            ShowToast(mContext, "输入异常，请重新输入");
            passwordEt.setText("");
            e.printStackTrace();
            return;
        }
        addchild.setCode(idEt.getText().toString());
        // The level is sent as text, so level 1 becomes "1".
        addchild.setLfid("" + level);
        addchild.setName(nameEt.getText().toString());
        addchild.setCard(cardEt.getText().toString());
        addchild.setBank(bank);
        addchild.setBank_name(bankname);
        addchild.setBank_no(bankNo);
        addchild.setBank_address(bankAddress);

        RequestParam params = new RequestParam(ApiUrls.addChildUrl, addchild, mContext, 56);

        RemoteClient.getInstance().request(params, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                // The success result is cast to String and shown as the toast text.
                Toast.makeText(mContext, (String) result, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                finish();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 验证输入
     */
    private boolean checkInput() {
        // Checks the fields in a fixed order and toasts only the first failure, returning true
        // only when every check passes. The account must be exactly 11 characters and the ID
        // number 15 to 18 characters inclusive. A 16-character number passes; a 14- or
        // 19-character one fails. Bank details count only after the bank screen has returned
        // RESULT_OK.
        boolean pass = false;
        StringUtil util = StringUtil.getInstance();
        if (util.isEmpty(nameEt.getText().toString())) {
            Toast.makeText(mContext, "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (util.isEmpty(accountEt.getText().toString())) {
            Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_SHORT).show();
        } else if (accountEt.getText().toString().length() != 11) {
            Toast.makeText(mContext, "输入账号格式不正确", Toast.LENGTH_SHORT).show();
        } else if (util.isEmpty(idEt.getText().toString())) {
            Toast.makeText(mContext, "请填写验证码", Toast.LENGTH_SHORT).show();
        } else if (util.isEmpty(passwordEt.getText().toString())) {
            Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            String cardNo = cardEt.getText().toString();
            if (util.isEmpty(cardNo)) {
                Toast.makeText(mContext, "请填写身份证号", Toast.LENGTH_SHORT).show();
            } else if (cardNo.length() < 15 || cardNo.length() > 18) {
                Toast.makeText(mContext, "输入身份证号格式不正确", Toast.LENGTH_SHORT).show();
            } else if (!bankBound) {
                Toast.makeText(mContext, "请填写银行卡信息", Toast.LENGTH_SHORT).show();
            } else {
                pass = true;
            }
        }

        return pass;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled sub-screen leaves the stored values as they were. On RESULT_OK the extras
        // are read with empty-string defaults, so a missing key clears the stored value.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case BANK_CARD:
                    LogUtil.info("bank");
                    bankNo = bundle.getString("bank_cardno", "");
                    bank = bundle.getString("bank", "");
                    bankname = bundle.getString("subbranch", "");
                    bankAddress = bundle.getString("account_address", "");
                    bankCardTv.setText("已填写");
                    bankBound = true;
                    break;
                case IDENTIFY:
                    frontPath = bundle.getString("frontPath", "");
                    backPath = bundle.getString("backPath", "");
                    inHandPath = bundle.getString("inhandPath", "");
                    videoPath = bundle.getString("videoPath", "");
                    identifyTv.setText("已上传");
                    identifyDone = true;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.level_tv:
                // Only one level is offered, so position 0 maps to level 1 through position + 1.
                final String[] levels = {"分销商"};
                mPopularPop = new ListPopupHelper(this, levels, new ListPopupHelper.OnItemSelectListener() {
                    @Override
                    public void onItemClick(int position) {
                        level = position + 1;
                        levelTv.setText(levels[position]);
                        mPopularPop.dismiss();
                    }
                });
                popupWindow = mPopularPop.getPopupWindow();
                // The popup is sized to the label's width and dropped directly below it.
                popupWindow.setWidth(levelTv.getWidth());
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.showAsDropDown(levelTv, 0, 0);
                break;
            case R.id.get_confirmation_tv:
                LogUtil.info("isget=" + isGettingCode);
                // The guard is set before sending, so a second tap during the countdown is
                // ignored; sendVerifyCode clears it again when the account is empty.
                if (!isGettingCode) {
                    isGettingCode = true;
                    sendVerifyCode();
                }
                break;
            case R.id.bank_card_rl:
                Intent intent = new Intent(AddBusicessActivity.this, BindTheBankCardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("bank_cardno", bankNo);
                bundle.putString("bank", bank);
                bundle.putString("bankname", bankname);
                bundle.putString("account_address", bankAddress);
                bundle.putBoolean("flag", false);
                intent.putExtras(bundle);
                // The request code tells onActivityResult which group of stored values to
                // overwrite.
                startActivityForResult(intent, BANK_CARD);
                break;
            case R.id.identify_rl:
                Intent intent1 = new Intent(AddBusicessActivity.this, RealNameActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("frontPath", frontPath);
                bundle1.putString("backPath", backPath);
                bundle1.putString("inhandPath", inHandPath);
                bundle1.putString("vedioPath", videoPath);
                bundle1.putBoolean("flag", true);
                intent1.putExtras(bundle1);
                startActivityForResult(intent1, IDENTIFY);
                break;
            case R.id.right_tv:
                // The dialog must be created before commit because commit's callbacks dismiss it.
                if (checkInput()) {
                    showProgressDialog();
                    commit();
                }
                break;
            case R.id.head_img_left:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // The countdown starts before the request is sent. On failure the timer is cancelled,
        // time is reset and the button is re-enabled.
        String userName = accountEt.getText().toString();

        StringUtil util = StringUtil.getInstance();
        // An empty account only shows a prompt and releases the guard; no timer starts and no
        // request is sent.
        if (!util.isEmpty(userName)) {
            // The label shows 180s at once, and the first Timer tick fires immediately and drops
            // it to 179.
            getConfirmationTv.setText("短信验证(" + time + "s)");
            Toast.makeText(mContext, getResources().getString(R.string.send_hint), Toast.LENGTH_SHORT).show();
            startCountdown();

            RequestParam params = new RequestParam();
            params.setParams(userName);
            params.setContext(mContext);
            params.setUrl(ApiUrls.regSmsUrl);
            params.setFlag(0);

            RemoteClient.getInstance().request(params, new RemoteClient.ResultCallback2() {
                // Nothing to do on success; the running countdown keeps the button locked.
                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onFailure(String msg) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    timer.cancel();
                    getConfirmationTv.setText("获取验证码");
                    isGettingCode = false;
                    time = 180;
                }
            });

        } else {
            Toast.makeText(mContext, "请输入您要注册的手机号", Toast.LENGTH_SHORT).show();
            isGettingCode = false;
        }
    }

    /**
     * Schedules a task that runs at once and then every 1000 ms on the Timer's own thread.
     */
    private void startCountdown() {
        timer = new Timer();
        task = new TimerTask() {

            @Override
            public void run() {
                // Only an empty message is posted, so timerCallback changes the label on the main
                // thread.
                timerHandler.sendEmptyMessage(0);
            }
        };
        timer.schedule(task, 0, 1000);
    }

    /**
     * Both references are nulled, so a second call finds timer null and does nothing.
     */
    private void cancelCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            if (task != null) {
                task.cancel();
                task = null;
            }
        }
    }

    /**
     * 定时器
     */
    private Handler.Callback timerCallback = new Handler.Callback() {

        // Each tick lowers time by one and relabels the button. Starting from 180, ticks at 0 s, 1
        // s and so on show 179 down to 0. The tick that reaches 0, about 179 seconds after the
        // start, stops the timer, restores the label and resets time to 180.
        @Override
        public boolean handleMessage(Message msg) {
            time--;
            getConfirmationTv.setText("短信验证(" + time + "s)");
            if (time == 0) {
                cancelCountdown();
                getConfirmationTv.setText("获取验证码");
                isGettingCode = false;
                time = 180;
            }
            return false;
        }
    };
    /**
     * Built during field initialisation, which runs on the main thread when the activity is
     * created, so its messages are handled on the main looper.
     */
    private Handler timerHandler = new Handler(timerCallback);

    /**
     * Inflates a fresh dialog view on each call and keeps its text view in hint_content_tv.
     * DialogHelper builds the dialog from that view, and the upload callbacks later reuse the
     * label.
     */
    private void showProgressDialog() {

        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_progress, null);
        hint_content_tv = (TextView) dialogView
                .findViewById(R.id.hint_content_tv);
        hint_content_tv.setText("提交中...");

        progressDialog = new DialogHelper(this, dialogView);
    }

    /**
     * Upload results keyed by image position as text, "0" to "2". Any upload failure clears the
     * map, so every image must be sent again.
     */
    private HashMap<String, String> uploadedUrls = new HashMap<String, String>();

    private Handler.Callback callback = new Handler.Callback() {

        // Each message carries an image File in obj and its slot number in what. The file is
        // uploaded as type "image", and the returned URL is stored under that slot.
        @Override
        public boolean handleMessage(Message msg) {
            File file = (File) msg.obj;
            final int position = msg.what;
            UploadFile uploadFile = new UploadFile();
            uploadFile.setType("image");
            uploadFile.setFile(file);

            RequestParam params = new RequestParam(ApiUrls.fileUploadUrl,
                    uploadFile, AddBusicessActivity.this, 23);
            RemoteClient.getInstance().request(params,
                    new RemoteClient.ResultCallback2() {
                        @Override
                        public void onSuccess(Object result) {
                            ResultUrl resultUrl = (ResultUrl) result;
                            uploadedUrls.put("" + position, resultUrl.getUrl());

                            // After each success all three slots are recounted. For example, with
                            // slots 0 and 2 done the label reads 2/3 and nothing else happens; the
                            // upload that fills the last slot starts the video upload. Slots are
                            // map keys, so uploading a slot again replaces its URL instead of
                            // raising the count.
                            boolean allUploaded = true;
                            int uploadCount = 0;
                            for (int i = 0; i < 3; i++) {
                                if (StringUtil.getInstance().isEmpty(
                                        uploadedUrls.get("" + i))) {
                                    allUploaded = false;
                                } else {
                                    uploadCount += 1;
                                }

                                hint_content_tv.setText("正在上传照片  " + uploadCount
                                        + "/" + 3);
                            }

                            if (allUploaded) {
                                uploadVideo();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
                                    .show();

                            progressDialog.dismiss();

                            // The dialog is dismissed and all stored image URLs are dropped, so
                            // the next attempt starts from zero.
                            uploadedUrls.clear();
                        }
                    });
            return false;
        }
    };

    /**
     * Messages sent here reach callback on the main thread, one image per message.
     */
    private Handler handler = new Handler(callback);

    /**
     * 上传视频
     */
    private void uploadVideo() {
        // Sends videoPath as type "video" to the same endpoint with the same flag as the images.
        // The returned URL is kept in videoUrl, and commit runs only when that URL is non-null.
        LogUtil.info("vedioPath:" + videoPath);
        hint_content_tv.setText("正在上传视频");

        UploadFile uploadFile = new UploadFile();
        uploadFile.setType("video");
        uploadFile.setFile(new File(videoPath));

        RequestParam params = new RequestParam(ApiUrls.fileUploadUrl,
                uploadFile, mContext, 23);
        RemoteClient.getInstance().request(params,
                new RemoteClient.ResultCallback2() {
                    @Override
                    public void onSuccess(Object result) {
                        ResultUrl resultUrl = (ResultUrl) result;
                        videoUrl = resultUrl.getUrl();
                        LogUtil.info("vediourl:" + videoUrl);
                        if (videoUrl != null) {
                            commit();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
                                .show();
                        // A failed video upload also clears the image URLs, so a retry restarts
                        // from the first image.
                        progressDialog.dismiss();
                        uploadedUrls.clear();
                    }
                });
    }

    /**
     * Set by the success callback in uploadVideo; stays null until a video upload succeeds.
     */
    private String videoUrl = null;
}
