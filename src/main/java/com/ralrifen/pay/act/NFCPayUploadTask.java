/*
 * Handles the signature upload for NFC. On success it stores the "path" field of the JSON reply as
 * the order's image path and then starts the NFC payment, so the payment always follows a stored
 * upload.
 */
package com.ralrifen.pay.act;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrifen.pay.RalriFen;
import com.ralrifen.pay.log.AppLogger;
import com.ralrifen.pay.network.JsonPostTask;

class NFCPayUploadTask extends JsonPostTask {
    final NFCPayActivity activity;

    NFCPayUploadTask(NFCPayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String result) {
        activity.hideLoading();

        // 访问成功
        AppLogger.debug("上传签购单异步数据如下，%s", result);
        // 获取 结果
        // 改变界面
        try {
            activity.paymentAuth.setImgPath(new JSONObject(result).get("path").toString());
            activity.startNfcPayment();
        } catch (JSONException e) {
            // Bad JSON or a missing "path" key lands here, which returns NFC failure code 44 with
            // "(-999)解析地址失败".
            onFailure("-999", "解析地址失败");
        }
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
