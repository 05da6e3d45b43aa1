/*
 * Turns server replies into models. parseSalesSlip reads URL-encoded JSON whose "message" field
 * holds a second JSON string with the receipt fields. parseOrderAuth decrypts the authorization
 * result and fills the given OrderAuthModel with keyboards and order data. Both print and swallow
 * errors, returning whatever was filled before the failure.
 */
package com.ralrifen.pay.network;

import com.ralrifen.pay.SalesSlipModel;
import com.ralrifen.pay.model.KeyboardKey;
import com.ralrifen.pay.model.OrderAuthModel;
import com.ralrifen.pay.util.AmountFormatter;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 响应解析器
 */
public final class ResponseParser extends SecureRequest {

    /**
     * 解析销售单
     */
    public SalesSlipModel parseSalesSlip(String rawResponse) {
        SalesSlipModel result = new SalesSlipModel();
        try {
            // The whole reply is URL-decoded first, so any "+" in it becomes a space.
            String decoded = URLDecoder.decode(rawResponse, "UTF-8");
            JSONObject outerObj = new JSONObject(decoded);
            JSONObject innerObj = new JSONObject(outerObj.getString("message"));

            String moneyStr = innerObj.getString("amount");
            // centsToYuan gets the raw amount string, and its output is stored unchanged.
            String yuanStr = AmountFormatter.getInstance().centsToYuan(moneyStr);

            // 设置所有字段
            result.setAmount(yuanStr);
            // Keys are read as spelled here. getString throws on the first missing key, which
            // leaves the later fields unset.
            result.setAcquiringBank(innerObj.getString("acquiringBand"));
            result.setBankcardAssociatton(innerObj.getString("bankCardAssociation"));
            result.setCardNo(innerObj.getString("cardNo"));
            result.setDateTime(innerObj.getString("dateTime"));
            result.setExpiry(innerObj.getString("expiry"));
            result.setIssuingBank(innerObj.getString("issuingBank"));
            result.setMerchantNo(innerObj.getString("merchantId"));
            result.setMerchantName(innerObj.getString("merchantName"));
            result.setSelectNo(innerObj.getString("selectId"));
            result.setTerminalId(innerObj.getString("terminalId"));
            result.setTransacttonType(innerObj.getString("transactionType"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 解析订单授权返回数据，填充键盘信息
     */
    public OrderAuthModel parseOrderAuth(String encodedData, OrderAuthModel model) {
        List keyboardList = new ArrayList();
        try {
            // 解密数据
            byte[] decrypted = decrypt(encodedData, true);
            // The decrypted bytes become JSON text through the platform default charset.
            JSONObject rootJson = new JSONObject(new String(decrypted));

            // 处理键盘数据
            JSONArray keysArray = rootJson.getJSONArray("keyboards");
            for (int i = 0; i < keysArray.length(); i++) {
                JSONObject keyObj = keysArray.getJSONObject(i);
                KeyboardKey keyboard = new KeyboardKey();

                // 解码键盘图片
                String imgData = keyObj.getString("imgBase64");
                // Each image is Base64-decoded and zlib-inflated, and the inflated bytes are kept
                // as a String.
                String decodedImg = new String(Base64Codec.Base64Inflater.decodeAndInflate(imgData.getBytes()));
                keyboard.setImageBase64(decodedImg);
                keyboard.setIndexValue(keyObj.getString("indexValue"));
                keyboard.setOrder(keyObj.getString("order"));
                keyboardList.add(keyboard);
            }

            // 更新模型
            model.setKeyboards(keyboardList);
            model.setNfcTerminalKey(rootJson.getString("nfcTerminalKey"));
            model.setOrderValidityPeriod(rootJson.getString("orderValidityPeriod"));
            model.setAmount(rootJson.getString("amount"));
            model.setSysOrderId(rootJson.getString("sysOrderId"));
            // The merchantId and orgId from the reply overwrite the values taken from the launch
            // query.
            model.setMerchantCode(rootJson.getString("merchantId"));
            model.setOrgCode(rootJson.getString("orgId"));
            model.setMerchantOrderId(rootJson.getString("orderId"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return model;
    }
}
