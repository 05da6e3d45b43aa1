/*
 * Static payment entry point. createPayment and initPay forward to the PaymentLauncher singleton.
 * The integer constants are the request and result codes that the pay activities pass to
 * setResult, so callers compare their onActivityResult codes against these.
 */
package com.ralrifen.pay;

import android.app.Activity;

import com.ralrifen.pay.launcher.PaymentLauncher;

/**
 * 支付入口。
 */
public class RalriFen {
	public static final boolean isDebug = true;

	/**
	 * 创建支付项。
	 * 
	 * @param activity
	 *            当前活动界面。
	 * @param JSON
	 *            支付参数。
	 * @param payMethod
	 *            支付方式。
	 * 
	 * @return String
	 */
	public static String createPayment(Activity activity, String JSON, String payMethod) {
		return PaymentLauncher.getInstance()
				              .startPayment(activity, JSON, payMethod);
	}

	public static String[][] initPay() {
		return PaymentLauncher.getInstance()
	                          .getPayActivities();
	}

	/** 活动返回 **/
	// 支付结果码
	public static final int RALRIFEN_REQUEST_CODE = 23;
	public static final int RALRIFEN_RESULT_CANCEL_CODE = 24;
	/**
	 * Result codes come in pairs where failure is success plus one: card 53/54, NFC 43/44, no-card
	 * 33/34.
	 */
	public static final int RALRIFEN_CARDPAY_RESULT_SUCCESS_CODE = 53;
	public static final int RALRIFEN_CARDPAY_RESULT_FAIL_CODE = 54;
	public static final int RALRIFEN_NFCPAY_RESULT_SUCCESS_CODE = 43;
	public static final int RALRIFEN_NFCPAY_RESULT_FAIL_CODE = 44;
	public static final int RALRIFEN_NOCARDPAY_RESULT_SUCCESS_CODE = 33;
	public static final int RALRIFEN_NOCARDPAY_RESULT_FAIL_CODE = 34;

} // class end
