/*
 * Handles the card authorization request. A loading dialog shows while it runs. Success swaps in
 * the swipe view and starts the order countdown, and failure ends the activity with the card
 * failure code.
 */
package com.ralrifen.pay.act;

import com.ralrifen.pay.RalriFen;
import com.ralrifen.pay.act.screen.SwipeScanView;
import com.ralrifen.pay.log.AppLogger;
import com.ralrifen.pay.network.JsonPostTask;
import com.ralrifen.pay.network.ResponseParser;

class CardPayAuthTask extends JsonPostTask {
    final CardPayActivity activity;

    CardPayAuthTask(CardPayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String result) {
        activity.hideLoading();

        // 访问成功
        AppLogger.debug("订单授权异步数据如下，%s", result);
        // 获取 结果
        // 改变界面
        activity.cardView = new SwipeScanView(activity.hostContext);
        activity.showPanel(activity.cardView);
        // Parsing must come before setPayInfo, because it fills the shared paymentAuth that the
        // view displays.
        new ResponseParser().parseOrderAuth(result, activity.paymentAuth);
        activity.cardView.setPayInfo(activity.paymentAuth);

        // A null validity period skips the countdown, and a non-numeric one makes parseInt throw.
        if (activity.paymentAuth.getOrderValidityPeriod() != null) // 验证订单时长
            activity.startCountdown(Integer.parseInt(activity.paymentAuth.getOrderValidityPeriod()));
    }

    @Override
    protected void onFailure(String code, String reason) {
        activity.hideLoading();

        // 访问失败
        activity.finishWithResult(RalriFen.RALRIFEN_CARDPAY_RESULT_FAIL_CODE, "(" + code + ")" + reason);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        activity.showLoading();
    }
}
