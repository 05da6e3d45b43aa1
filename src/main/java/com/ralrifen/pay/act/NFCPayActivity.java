/*
 * Runs an NFC card payment. setUpContent marks the order as method "2" and requests authorization,
 * and NFCPayAuthTask then opens NFC and sets nfcEnabled. A tapped card arrives in onNewIntent and
 * is read by NFCReadTask, which shows the PIN page. showTip uploads the signature,
 * NFCPayUploadTask then calls startNfcPayment, and that task finishes with the result.
 */
package com.ralrifen.pay.act;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import com.ralrifen.pay.RalriFen;
import com.ralrifen.pay.SalesSlipModel;
import com.ralrifen.pay.act.base.BaseActViewActivity;
import com.ralrifen.pay.act.screen.NfcCardPage;
import com.ralrifen.pay.model.OrderAuthModel;
import com.ralrifen.pay.network.OrderRequestClient;
import com.ralrifen.pay.util.AmountFormatter;
import com.nfcgo.ext.NFCPay;

/**
 * NFC支付收银活动。
 */
public final class NFCPayActivity extends BaseActViewActivity {
    // 交易授权结果
    OrderAuthModel paymentAuth;
    NfcCardPage nfcView;
    /**
     * Gates onNewIntent. It stays false until authorization succeeds, and NFCReadTask resets it to
     * false once a card passes its check, so later taps are ignored.
     */
    boolean nfcEnabled = false;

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
        NFCPayAuthTask orderTask = new NFCPayAuthTask(this);
        new OrderRequestClient().requestAuthorization(paymentAuth, orderTask);
    }

    public void startNfcPayment() {
        stopCountdown();

        NFCPayPayTask nfcPayTask = new NFCPayPayTask(this);
        new OrderRequestClient().requestCardPayment(paymentAuth, nfcPayTask);
    }

    @Override
    protected void setUpContent(Bundle savedInstanceState) {
        paymentAuth = (OrderAuthModel) getIntent().getSerializableExtra("PaymentAuth");
        paymentAuth.setPayMethod("2");
        requestAuthorization();
    }

    @Override
    public void showTip(String signatureData) {
        NFCPayUploadTask orderTask = new NFCPayUploadTask(this);
        new OrderRequestClient().uploadHandSign(paymentAuth, signatureData, orderTask);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Tag intents are dropped while nfcEnabled is false, and a null tag is ignored without
        // ending the activity.
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction()) && nfcEnabled) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag != null) {
                try {
                    // The amount is converted to cents and padded by AmountFormatter, then sent to
                    // the card trade together with the order's transaction number.
                    String amount = AmountFormatter.getInstance().padAmount(
                            AmountFormatter.getInstance().yuanToCents(paymentAuth.getAmount()));
                    String order = paymentAuth.getTransNo();
                    NFCPay.getInstance().NfcTrade(tag, amount, order, NFCPay.PayType.TRADE, new NFCReadTask(this));
                } catch (Exception ex) {
                    finishWithResult(RalriFen.RALRIFEN_NFCPAY_RESULT_FAIL_CODE, "NFC读卡错误");
                }
            }
        }
    }

}
