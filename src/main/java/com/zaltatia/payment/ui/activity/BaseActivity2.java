/*
 * Base screen that registers each instance with a shared ActivityStackManager on creation and
 * closes it through that manager on Back or destruction. On resume, once the manager counts more
 * than three screens, a view with id backover is shown if the layout has one, and tapping it sends
 * the user home through the manager. Subclasses also get static helpers to show a short toast and
 * to start another activity with or without extras. Three dialog builders for logging out,
 * quitting the app and a re-login prompt all store their dialog in the shared dialogUtil field.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.util.ActivityStackManager;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.StatusBarUtil;
import com.syh.pay.R;

public class BaseActivity2 extends FragmentActivity {
    /**
     * Holds the most recent dialog built by any of the three dialog methods; the logout confirm
     * callback dismisses whatever this field holds at that moment.
     */
    private DialogHelper dialogUtil;
    private ActivityStackManager mActivityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityManager = ActivityStackManager.getInstance();
        // The push happens before subclasses run their own onCreate code, so the count checked in
        // onResume already includes this screen.
        mActivityManager.push(this);
        StatusBarUtil.setStatusBarColor3(this, getResources().getColor(R.color.huangse));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With this screen counted, the check fires from the fourth stacked screen onward; for
        // example, three screens give a count of 3 and nothing changes.
        if (mActivityManager.getActivityCount() > 3) {
            goHomeActivity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public static void ShowToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * context跳转到class
     *
     * @param context
     * @param c
     */
    public static void startIntent(Context context, Class<?> c) {
        Intent intent = new Intent();
        intent.setClass(context, c);
        context.startActivity(intent);
    }

    /**
     * context跳转到class 传pack
     *
     * @param context
     * @param c
     */
    public static void startIntentPost(Context context, Class<?> c, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, c);
        // Extras are attached before the start call so the target can read them from its launching
        // intent.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void goHomeActivity() {
        // Layouts without a backover view are left unchanged; the view is looked up again on each
        // call rather than stored.
        if (findViewById(R.id.backover) != null) {
            findViewById(R.id.backover).setVisibility(View.VISIBLE);
            findViewById(R.id.backover).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mActivityManager.goHomeActivity();
                }
            });
        }
    }

    protected void ExitDialog() {
        dialogUtil = new DialogHelper(this, "退出当前账号", 2,
                new DialogHelper.OnDialogClickListener() {

                    @Override
                    public void confirm() {
                        // On confirm, the screen held in NewMainActivity's static currentActivity
                        // is finished first when it is set, then this dialog is dismissed and this
                        // screen finished.
                        if (NewMainActivity.currentActivity != null)
                            NewMainActivity.currentActivity.finish();
                        dialogUtil.dismiss();
                        finish();
                    }

                    @Override
                    public void cancle() {

                    }
                });
        TextView textView = new TextView(this);
        textView.setText("确定退出吗？");
        dialogUtil.addTextView(textView);
    }

    /**
     * Confirming asks the stack manager to finish all registered screens; cancelling does nothing.
     */
    protected void ExitApplication(Context context) {
        dialogUtil = new DialogHelper(this, "退出应用", 2,
                new DialogHelper.OnDialogClickListener() {

                    @Override
                    public void confirm() {
                        ActivityStackManager.getInstance().finishAll();
                    }

                    @Override
                    public void cancle() {

                    }
                });
        TextView textView = new TextView(this);
        textView.setText("确定退出吗？");
        dialogUtil.addTextView(textView);
    }

    /**
     * Uses dialog style 1 instead of the 2 used by the other two builders and shows a single
     * message; confirming, as in ExitApplication, asks the manager to finish all registered
     * screens.
     */
    protected void ExitAccountDialog() {
        dialogUtil = new DialogHelper(this, "提示", 1,
                new DialogHelper.OnDialogClickListener() {

                    @Override
                    public void confirm() {
                        ActivityStackManager.getInstance().finishAll();
                    }

                    @Override
                    public void cancle() {

                    }
                });
        TextView textView = new TextView(this);
        textView.setText("支付成功,重新登录生效！");
        dialogUtil.addTextView(textView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here by returning true, so the framework's default back handling never
        // runs and the screen is closed through the stack manager instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 按返回键，关闭activity
            ActivityStackManager.getInstance().finishActivity(this);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destruction, including screens closed by other paths such as finish(), so
        // the manager is told about each one.
        ActivityStackManager.getInstance().finishActivity(this);
    }
}
