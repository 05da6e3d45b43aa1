package com.zaltatia.payment.ui.activity;

/**
 * Base screen of the activities that extend BaseActivity: the same work as BaseActivity2
 * (activity stack, status-bar tint, startIntent/startIntentPost, ShowToast, ExitDialog).
 */
public class BaseActivity extends BaseActivity2 {
}
