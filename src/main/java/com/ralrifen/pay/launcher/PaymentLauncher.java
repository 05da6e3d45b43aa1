/*
 * Starts a payment screen. startPayment parses a URL-style query string into an OrderAuthModel and
 * adds the client type and a serial number. It then hands an Intent for the chosen activity class
 * to ActivityLauncher, wrapped in a StartActivityCallback that later starts it for a result.
 * getPayActivities lists display labels with the class names that startPayment accepts as
 * classStr.
 */
package com.ralrifen.pay.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.ralrifen.pay.act.launch.ActivityLauncher;
import com.ralrifen.pay.log.AppLogger;
import com.ralrifen.pay.model.OrderAuthModel;
import com.ralrifen.pay.util.AmountFormatter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 支付入口类
 * 
 */
public class PaymentLauncher {

	private static PaymentLauncher instance = null;

	public static synchronized PaymentLauncher getInstance() {
		if (instance == null) {
			instance = new PaymentLauncher();
		}
		return instance;
	}

	/**
	 * Returns the URL-decoded value of the first pair that starts with key plus "=", or "" when no
	 * pair matches. Example: "orgId=12&merchantName=A%20B" with the key "merchantName" gives "A
	 * B". Keys match case-sensitively, and a value containing "&" must be percent-encoded to
	 * survive the split.
	 */
	private String getQueryParam(String params, String key)
			throws UnsupportedEncodingException {
		String[] split = params.split("&");
		for (int i = 0; i < split.length; i++) {
			if (split[i].startsWith(key + "=")) {
				return URLDecoder.decode(split[i].substring((key + "=").length()), "UTF-8");
			}
		}
		return "";
	}

	/**
	 * Returns "ok" once the launch is handed to ActivityLauncher. If any step throws, it returns
	 * the initial error text instead.
	 */
	public String startPayment(final Activity activity, String params,
			String classStr) {
		String result = "The payMsg is error!";
		try {
			// 设置订单信息
			String client = "Android";
			String version = Build.VERSION.RELEASE;
			OrderAuthModel orderAuth = new OrderAuthModel();
			// For example, an OS release of "9" gives "Android_9".
			orderAuth.setClientType(client + "_" + version);
			orderAuth.setOrgCode(this.getQueryParam(params, "orgId"));
			orderAuth.setMerchantCode(this.getQueryParam(params, "merchantId"));
			orderAuth.setMerchantMessage(this.getQueryParam(params,
					"merchantMessage"));
			orderAuth.setMerchantName(this
					.getQueryParam(params, "merchantName"));
			orderAuth.setLongitude(this.getQueryParam(params, "longitude"));
			orderAuth.setLatitude(this.getQueryParam(params, "latitude"));
			orderAuth.setGoodsDesc(this.getQueryParam(params, "goodsDesc"));
			orderAuth.setTransNo(AmountFormatter.getInstance().nextSerial(
					activity, false));
			// 选择要启动的处理界面
			AppLogger.debug("==========,%s", classStr);
			final Intent intent = new Intent();
			// An unknown class name throws here, which skips the launch and keeps the error
			// result.
			Class pageCls = Class.forName(classStr);
			intent.setClass(activity, pageCls);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.putExtra("PaymentAuth", orderAuth);
			ActivityLauncher.getInstance().launch(activity,
					new StartActivityCallback(this, activity, intent));

			result = "ok";
		} catch (Exception ex) {
			AppLogger.debug("startPayment error,%s", ex.toString());
		}
		return result;
	}

	/**
	 * Each row is {label, fully qualified activity class}, and the second entry is the form
	 * startPayment takes as classStr.
	 */
	public String[][] getPayActivities() {
		return new String[][] {
				{ "示例NFC支付", "com.ralrifen.pay.act.NFCPayActivity" },
				{ "示例微信二维码支付", "com.ralrifen.pay.act.NoCardPayActivity" },
				{ "示例刷卡支付", "com.ralrifen.pay.act.CardPayActivity" } };
	}
}
