/*
 * Pairs one Order_baseInfo_fc record with a ResultInfo; getters only.
 */
package com.obdavio.pay.data;

import com.zaltatia.payment.ui.info.ResultInfo;

public class OrderFtfInfoFc {
    private Order_baseInfo_fc data;
    private ResultInfo result;

    public Order_baseInfo_fc getData() {
        return data;
    }

    public ResultInfo getResult() {
        return result;
    }
}
