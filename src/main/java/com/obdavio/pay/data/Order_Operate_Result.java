/*
 * Wraps only a ResultInfo, readable through its getter.
 */
package com.obdavio.pay.data;

import com.zaltatia.payment.ui.info.ResultInfo;

public class Order_Operate_Result {
    private ResultInfo result;

    public ResultInfo getResult() {
        return result;
    }
}
