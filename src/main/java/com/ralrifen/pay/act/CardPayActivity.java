/*
 * Runs a card-swipe payment in steps. setUpContent marks the order as method "1" and requests
 * authorization, and CardPayAuthTask then shows the swipe view and starts the countdown. showTip
 * uploads the signature through CardPayUploadTask, whose success calls startCardPayment, and
 * CardPayPayTask finishes with the result. All steps share the paymentAuth model, which the tasks
 * read and fill in, so its fields stay package-private.
 */
package com.ralrifen.pay.act;

import android.content.Intent;
import android.os.Bundle;

import com.ralrifen.pay.SalesSlipModel;
import com.ralrifen.pay.act.base.BaseActViewActivity;
import com.ralrifen.pay.act.screen.SwipeScanView;
import com.ralrifen.pay.model.OrderAuthModel;
import com.ralrifen.pay.network.OrderRequestClient;

/**
 * 刷卡支付收银活动。
 */
public final class CardPayActivity extends BaseActViewActivity {
    // 交易授权结果
    OrderAuthModel paymentAuth;
    SwipeScanView cardView;

    /**
     * Shortcut for failures: no sales slip or signature bytes are returned.
     */
    void finishWithResult(int resultCode, String data) {
        finishWithResult(resultCode, data, null, null);
    }

    final void finishWithResult(int resultCode, String data, SalesSlipModel salesSlip, byte[] signBitmap) {
        Intent i = new Intent();
        // 返回结果信息
        i.putExtra("RalriFenResult", data);
        i.putExtra("salesSlip", salesSlip);
        i.putExtra("signBitmap", signBitmap);
        setResult(resultCode, i);
        finish();
    }

    // 发送交易授权请求
    private void requestAuthorization() {
        CardPayAuthTask orderTask = new CardPayAuthTask(CardPayActivity.this);
        new OrderRequestClient().requestAuthorization(paymentAuth, orderTask);
    }

    /**
     * In the shown code, only CardPayUploadTask calls this, after storing the signature path, so
     * the payment request carries imgPath.
     */
    public void startCardPayment() {
        stopCountdown();

        CardPayPayTask cardPayTask = new CardPayPayTask(this);
        new OrderRequestClient().requestCardPayment(paymentAuth, cardPayTask);
    }

    @Override
    protected void setUpContent(Bundle savedInstanceState) {
        paymentAuth = (OrderAuthModel) getIntent().getSerializableExtra("PaymentAuth");
        paymentAuth.setPayMethod("1");
        requestAuthorization();
    }

    @Override
    public void showTip(String signatureData) {
        CardPayUploadTask orderTask = new CardPayUploadTask(this);
        new OrderRequestClient().uploadHandSign(paymentAuth, signatureData, orderTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (cardView != null) {
            cardView.onShown();
        }
    }

}
