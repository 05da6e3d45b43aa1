/*
 * Starts a payment through the RalriFen library from an Activity. openPay puts the OrderInfo
 * fields into a JSON object, encrypts it with RSAHelper, and appends the result to a URL-encoded
 * query string together with the order fields and the merchant name from resources.
 * RalriFen.initPay runs before createPayment, which receives that string and the TradeCode
 * activity name. The constructor's Bundle is only stored and then returned by getBundle.
 */
package com.obdavio.pay.jifupayapi;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.zaltatia.payment.ui.util.LogUtil;
import com.syh.pay.R;
import com.obdavio.pay.jifupayapi.data.OrderInfo;
import com.ralrifen.pay.RalriFen;

import org.json.JSONObject;

public class JifupayHelper  {
	
	private Activity mActivity;
	private Bundle mBundle;
	private final String TradeCode = "com.ralrifen.pay.act.NoCardPayActivity";

	public JifupayHelper(Activity activity, Bundle bundle) {
		mActivity = activity;
		mBundle = bundle;
	}
	
	public Bundle getBundle() {
		return mBundle;
	}
	

	/**
	 * Builds the order JSON, encrypts it for merchantMessage, then passes the query string (each
	 * value URL-encoded) to RalriFen. If encryption throws, merchantMessage is sent as an empty
	 * string.
	 */
	public void openPay(OrderInfo orderInfo) {
		String message = "";
		
        try {
                JSONObject obj = new JSONObject();
                obj.put("amount",orderInfo.getAmount());
                obj.put("params",orderInfo.getParams());
                obj.put("orderId",orderInfo.getOrderId());
                obj.put("latitude",orderInfo.getLatitude());
                obj.put("longitude",orderInfo.getLongitude());
                RSAHelper rsa = new RSAHelper();
                byte[] tmp = rsa.encryptRSA(obj.toString().getBytes(), true);
                message = new String(tmp);
            } catch (Exception e) {
                
            } 
		// Uri.encode keeps characters such as & or = inside a value from splitting the query; for
		// example, an amount of "1 000" becomes 1%20000.
		String payment = "orderId="+Uri.encode(orderInfo.getOrderId())
				+"&merchantName="+Uri.encode(mActivity.getString(R.string.company_name))
				+"&amount="+Uri.encode(orderInfo.getAmount())
				+"&orgId=YOUR_ORG_ID"
				+"&merchantId=YOUR_MERCHANT_ID"
				+"&longitude="+Uri.encode(orderInfo.getLongitude())
				+"&latitude="+Uri.encode(orderInfo.getLatitude())
				+"&goodsDesc="+Uri.encode(orderInfo.getGoodsname())
				+"&merchantMessage="+Uri.encode(message);
		LogUtil.error("payment: "+payment);
		RalriFen.initPay();
		// The returned result is only logged, and openPay does not act on it.
		String p = RalriFen.createPayment(mActivity, payment, TradeCode);
		LogUtil.debug("检查支付参数结果:"+p);
	}
}
