/*
 * Handles the card payment request. On success it returns code 53 with the parsed sales slip and
 * the auth model's payload bytes as the signature image. On failure it returns code 54 with a
 * message such as "(500)timeout", built from code "500" and reason "timeout". Each callback hides
 * the loading dialog shown in onPreExecute.
 */
package com.ralrifen.pay.act;

import com.ralrifen.pay.RalriFen;
import com.ralrifen.pay.log.AppLogger;
import com.ralrifen.pay.network.JsonPostTask;
import com.ralrifen.pay.network.ResponseParser;

class CardPayPayTask extends JsonPostTask {
    final CardPayActivity activity;

    CardPayPayTask(CardPayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String result) {
        activity.hideLoading();

        // 访问成功
        AppLogger.debug("刷卡支付异步数据如下，%s", result);
        // 获取 结果
        activity.finishWithResult(RalriFen.RALRIFEN_CARDPAY_RESULT_SUCCESS_CODE, "支付成功",
                new ResponseParser().parseSalesSlip(result), activity.paymentAuth.getPayload());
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
