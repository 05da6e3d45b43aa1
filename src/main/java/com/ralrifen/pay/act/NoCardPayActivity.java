/*
 * Runs a no-card payment. setUpContent reads the order and immediately sends the order-info
 * request through NoCardPayTask, which finishes the activity with the server reply or an error.
 */
package com.ralrifen.pay.act;

import android.content.Intent;
import android.os.Bundle;

import com.ralrifen.pay.act.base.BaseActViewActivity;
import com.ralrifen.pay.model.OrderAuthModel;
import com.ralrifen.pay.network.OrderRequestClient;

/**
 * 无卡支付（微信）收银活动。
 */
public final class NoCardPayActivity extends BaseActViewActivity {
    // 交易授权参数
    private OrderAuthModel paymentAuth;

    // 开始微信支付
    private void startWechatScan() {
        NoCardPayTask wechatPayTask = new NoCardPayTask(this);
        new OrderRequestClient().requestOrderInfo(paymentAuth, wechatPayTask);
    }

    /**
     * Unlike the card activities, this returns no sales slip or signature extras.
     */
    void finishWithResult(int resultCode, String data) {
        // 返回被调用者
        Intent i = new Intent();
        // 返回结果信息
        i.putExtra("RalriFenResult", data);
        setResult(resultCode, i);
        finish();
    }

    @Override
    protected void setUpContent(Bundle savedInstanceState) {
        paymentAuth = (OrderAuthModel) getIntent().getSerializableExtra("PaymentAuth");
        startWechatScan();
    }

    /**
     * Signature upload plays no part in this flow.
     */
    @Override
    public void showTip(String signatureData) {
        // No implementation
    }

}
