/*
 * Wraps a Sorce_Goods_Data payload with its ResultInfo status, readable through getters only.
 */
package com.obdavio.pay.data;

import com.zaltatia.payment.ui.info.ResultInfo;

public class Sorce_Goods_Result {
    private Sorce_Goods_Data data;
    private ResultInfo result;

    public Sorce_Goods_Data getData() {
        return data;
    }

    public ResultInfo getResult() {
        return result;
    }
}
