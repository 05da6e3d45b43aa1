/*
 * Wraps one Shop_Goods_DataList payload with its ResultInfo status, exposing both through getters
 * and no setters.
 */
package com.obdavio.pay.data;

import com.zaltatia.payment.ui.info.ResultInfo;

public class Shop_Goods_Data_Result {
    private Shop_Goods_DataList data;
    private ResultInfo result;

    public Shop_Goods_DataList getData() {
        return data;
    }

    public ResultInfo getResult() {
        return result;
    }
}
