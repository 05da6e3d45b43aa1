/*
 * Holds the activity and Intent built by PaymentLauncher until ActivityLauncher calls start. start
 * then opens the payment screen with startActivityForResult, so its result returns to that
 * activity tagged with a fixed request code.
 */
package com.ralrifen.pay.launcher;

import android.app.Activity;
import android.content.Intent;

import com.ralrifen.pay.RalriFen;
import com.ralrifen.pay.act.launch.StartCallback;

class StartActivityCallback implements StartCallback { 
	private final Activity activity; 
	private final Intent intent; 
	final PaymentLauncher launcher; 

	StartActivityCallback(PaymentLauncher paymentLauncher, Activity activity, Intent intent) 
	{
		this.launcher = paymentLauncher; 
		this.activity = activity; 
		this.intent = intent; 
	} 

	@Override
	public void start() 
	{
		// 支付界面的请求码
		activity.startActivityForResult(intent, RalriFen.RALRIFEN_REQUEST_CODE); 
	} 
}
