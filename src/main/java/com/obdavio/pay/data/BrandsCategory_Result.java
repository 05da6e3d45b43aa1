/*
 * Pairs a BrandsCategory_DataList with a ResultInfo; only getters are provided, so neither field
 * is assigned here.
 */
package com.obdavio.pay.data;

import com.zaltatia.payment.ui.info.ResultInfo;

public class BrandsCategory_Result {
    private BrandsCategory_DataList data;
    private ResultInfo result;

    public BrandsCategory_DataList getData() {
        return data;
    }

    public ResultInfo getResult() {
        return result;
    }
}
