/*
 * Builds JSON requests from an OrderAuthModel and starts the given JsonPostTask with the target
 * URL and the body. Three of them share buildSignedBody. It wraps the JSON in the outputs of sign
 * and compress, each passed through toBase64, plus fixed app fields and a bizCode per operation.
 * The signature upload sends plain JSON with an encrypted sign field to a separate URL. Each
 * method swallows exceptions, so a failure before execute gives no callback at all.
 */
package com.ralrifen.pay.network;

import com.ralrifen.pay.launcher.ApiConfig;
import com.ralrifen.pay.model.OrderAuthModel;

import org.json.JSONObject;

/**
 * 订单相关请求客户端
 */
public final class OrderRequestClient extends SecureRequest {

    /**
     * sign and compress both take rawJson.getBytes(). For non-ASCII text, those bytes depend on
     * the platform default charset.
     */
    private String buildSignedBody(String rawJson, String action) throws Exception {
        JSONObject contentBody = new JSONObject();
        contentBody.put("sign", toBase64(sign(rawJson.getBytes(), true)));
        contentBody.put("body", toBase64(compress(rawJson.getBytes(), true)));
        // These outer fields are constants. The model's own clientType travels inside the body.
        contentBody.put("clientType", "0");
        contentBody.put("appCode", "WJ_01");
        contentBody.put("appVersion", "1.4");
        contentBody.put("bizCode", action);

        return contentBody.toString();
    }

    /**
     * 请求订单授权码
     */
    public void requestAuthorization(OrderAuthModel orderData, JsonPostTask asyncTask) {
        try {
            JSONObject authRequest = new JSONObject();
            authRequest.put("merchantMessage", orderData.getMerchantMessage());
            authRequest.put("orgId", orderData.getOrgCode());
            authRequest.put("merchantId", orderData.getMerchantCode());
            // The server receives the key as spelled here, and isNfc is always sent as "0".
            authRequest.put("cilentType", orderData.getClientType());
            authRequest.put("transNo", orderData.getTransNo());
            authRequest.put("isNfc", "0");

            // bizCode "YK_001" marks this call, and the reply arrives through the task's
            // callbacks.
            asyncTask.execute(ApiConfig.ServerUrls.invokeUrl,
                    buildSignedBody(authRequest.toString(), "YK_001"));
        } catch (Exception ex) {
            // 静默处理异常
        }
    }

    /**
     * 上传手绘签名文件
     */
    public void uploadHandSign(OrderAuthModel orderData, String signatureData, JsonPostTask asyncTask) {
        JSONObject namVoJson = new JSONObject();
        try {
            JSONObject bodyContent = new JSONObject();
            bodyContent.put("orgId", orderData.getOrgCode());
            bodyContent.put("merchantId", orderData.getMerchantCode());
            // Concatenating with "" turns a null signatureData into the text "null".
            bodyContent.put("handSign", signatureData + "");

            String contentStr = bodyContent.toString();
            // Unlike the other requests, the body stays plain JSON. Only sign goes through
            // encrypt, and its bytes become a String directly.
            namVoJson.put("sign", new String(encrypt(contentStr.getBytes(), true)));
            namVoJson.put("body", contentStr);

            // The URL comes from the uploadUrl system property, or a built-in default.
            asyncTask.execute(System.getProperty("uploadUrl", "http://203.0.113.10:9527/v2/upload"), namVoJson.toString());
        } catch (Exception ex) {
            // 忽略异常
        }
    }

    /**
     * 请求刷卡支付
     */
    public void requestCardPayment(OrderAuthModel paymentData, JsonPostTask asyncTask) {
        try {
            JSONObject payloadData = new JSONObject();
            payloadData.put("orgId", paymentData.getOrgCode());
            payloadData.put("merchantId", paymentData.getMerchantCode());
            payloadData.put("payMethod", paymentData.getPayMethod());
            payloadData.put("amount", paymentData.getAmount());
            // The card fields sit inside rawJson, so they are sent only through the compressed
            // body and the signature.
            payloadData.put("cardInfo", paymentData.getCardInfo());
            payloadData.put("cardPassword", paymentData.getCardPassword());
            payloadData.put("sysOrderId", paymentData.getSysOrderId());
            payloadData.put("transNo", paymentData.getTransNo());
            // imgPath is sent under the key "path".
            payloadData.put("path", paymentData.getImgPath());
            payloadData.put("longitude", paymentData.getLongitude());
            payloadData.put("latitude", paymentData.getLatitude());
            payloadData.put("passwordType", paymentData.getPasswordType());

            asyncTask.execute(ApiConfig.ServerUrls.invokeUrl,
                    buildSignedBody(payloadData.toString(), "YK_002"));
        } catch (Exception ex) {
            // 忽略异常
        }
    }

    /**
     * 提交订单信息
     */
    public void requestOrderInfo(OrderAuthModel orderData, JsonPostTask asyncTask) {
        try {
            JSONObject infoRequest = new JSONObject();
            infoRequest.put("merchantMessage", orderData.getMerchantMessage());
            // This request uses the keys merchantCode and orgCode, while the others use merchantId
            // and orgId.
            infoRequest.put("merchantCode", orderData.getMerchantCode());
            infoRequest.put("orgCode", orderData.getOrgCode());
            infoRequest.put("merchantName", orderData.getMerchantName());
            infoRequest.put("goodsDesc", orderData.getGoodsDesc());
            infoRequest.put("transNo", orderData.getTransNo());

            asyncTask.execute(ApiConfig.ServerUrls.invokeUrl,
                    buildSignedBody(infoRequest.toString(), "WK_001"));
        } catch (Exception ex) {
            // 忽略异常
        }
    }
}
