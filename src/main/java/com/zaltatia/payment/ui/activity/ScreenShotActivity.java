/*
 * Shows the screenshot layout and adds no behaviour beyond what BaseActivity2 provides.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;

import com.syh.pay.R;

/**
 * 截图窗口
 */

public class ScreenShotActivity extends BaseActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screenshot_activity);
    }
}
