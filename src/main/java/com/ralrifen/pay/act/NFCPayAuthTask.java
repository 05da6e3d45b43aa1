/*
 * Handles the NFC authorization request. A loading dialog shows while it runs. Success enables
 * card reading, shows the NFC card page, fills the shared paymentAuth from the reply, opens NFC
 * and starts the order countdown. Failure ends the activity with code 44.
 */
package com.ralrifen.pay.act;

import com.ralrifen.pay.RalriFen;
import com.ralrifen.pay.act.screen.NfcCardPage;
import com.ralrifen.pay.log.AppLogger;
import com.ralrifen.pay.network.JsonPostTask;
import com.ralrifen.pay.network.ResponseParser;
import com.nfcgo.ext.NFCPay;

class NFCPayAuthTask extends JsonPostTask {
    final NFCPayActivity activity;

    NFCPayAuthTask(NFCPayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String result) {
        activity.hideLoading();

        // 访问成功
        AppLogger.debug("订单授权异步数据如下，%s", result);
        // 获取 结果
        activity.nfcEnabled = true; // 业务完成后要关闭
        // 改变界面
        activity.nfcView = new NfcCardPage(activity.hostContext);
        activity.showPanel(activity.nfcView);

        // Parsing comes before setPayInfo so that the page shows the authorized fields.
        new ResponseParser().parseOrderAuth(result, activity.paymentAuth);
        activity.nfcView.setPayInfo(activity.paymentAuth);
        NFCPay.getInstance().openNfc(activity.hostContext);

        // A null validity period skips the countdown, and a non-numeric one makes parseInt throw.
        if (activity.paymentAuth.getOrderValidityPeriod() != null) // 验证订单时长
            activity.startCountdown(Integer.parseInt(activity.paymentAuth.getOrderValidityPeriod()));
    }

    @Override
    protected void onFailure(String code, String reason) {
        activity.hideLoading();

        // 访问失败
        activity.finishWithResult(RalriFen.RALRIFEN_NFCPAY_RESULT_FAIL_CODE, "(" + code + ")" + reason);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        activity.showLoading();
    }
}
