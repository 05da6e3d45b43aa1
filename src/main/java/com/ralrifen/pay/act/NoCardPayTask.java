/*
 * Handles the no-card order request. Success returns code 33 with the raw server reply as the
 * result text, and failure returns code 34 with "(code)reason". A loading dialog shows while the
 * request runs.
 */
package com.ralrifen.pay.act;

import com.ralrifen.pay.RalriFen;
import com.ralrifen.pay.log.AppLogger;
import com.ralrifen.pay.network.JsonPostTask;

class NoCardPayTask extends JsonPostTask {
    final NoCardPayActivity activity;

    NoCardPayTask(NoCardPayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String result) {
        activity.hideLoading();

        // 访问成功
        AppLogger.debug("微信扫码异步数据如下，%s", result);
        // 获取 结果
        activity.finishWithResult(RalriFen.RALRIFEN_NOCARDPAY_RESULT_SUCCESS_CODE, result);
    }

    @Override
    protected void onFailure(String code, String reason) {
        activity.hideLoading();

        // 访问失败
        activity.finishWithResult(RalriFen.RALRIFEN_NOCARDPAY_RESULT_FAIL_CODE, "(" + code + ")" + reason);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        activity.showLoading();
    }
}
