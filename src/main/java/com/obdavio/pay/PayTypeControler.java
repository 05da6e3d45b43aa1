/*
 * Requests a QR payment address for an order and opens the QR payment screen with it. toQrPay
 * reads the order number from the bundle under "sn" and sends it under the given request key. On
 * success it adds the returned text to that same bundle as "url" and passes the bundle on; on
 * failure it shows the message as a toast.
 */
package com.obdavio.pay;

import android.content.Context;
import android.os.Bundle;

import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.activity.QRPayActivity;
import com.zaltatia.payment.ui.info.QR_PayUrl_Info;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.RemoteClient;

public class PayTypeControler {

	private Context mContext;

	/**
	 * 易支付充值
	 */
	public static final String YI_PAY = "yeepay::ftf";

	/**
	 * 扫码支付url key
	 */
	private static final String SCANCODE_PAY = "scanCodePay::request_url";
	/**
	 * oneCode支付url key
	 */
	private static final String ONECODE_PAY = "oneCodePay::request_url";
	/**
	 * 极付支付url key
	 */
	private static final String JIFUCODE_PAY = "jifuPay::request_url";

	public PayTypeControler(Context context) {
		mContext = context;
	}

	/**
	 * The bundle is changed in place, so after a successful reply the caller's own bundle also
	 * holds the "url" entry.
	 */
	private void toQrPay(final Bundle bundle, String key) {

		QR_PayUrl_Info info = new QR_PayUrl_Info();
		info.setOrder_sn(bundle.getString("sn"));

		RequestParam param = new RequestParam(key, info, mContext, 81);

		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {

			@Override
			public void onSuccess(Object obj) {
				String url = obj.toString();
				bundle.putString("url", url);
				BaseActivity2.startIntentPost(mContext, QRPayActivity.class,
						bundle);
			}

			@Override
			public void onFailure(String message) {
				BaseActivity2.ShowToast(mContext, message);
			}
		});
	}
}
