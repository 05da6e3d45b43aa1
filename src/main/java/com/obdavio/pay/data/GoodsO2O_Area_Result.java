/*
 * Pairs a GoodsO2O_Area_DataList with a ResultInfo; both fields are exposed through getters only.
 */
package com.obdavio.pay.data;

import com.zaltatia.payment.ui.info.ResultInfo;

public class GoodsO2O_Area_Result {
    private GoodsO2O_Area_DataList data;
    private ResultInfo result;

    public GoodsO2O_Area_DataList getData() {
        return data;
    }

    public ResultInfo getResult() {
        return result;
    }
}
