/*
 * Pairs an OrderListDataoto payload with a ResultInfo; getters only.
 */
package com.obdavio.pay.data;

import com.zaltatia.payment.ui.info.ResultInfo;

public class OrderListInfooto {
    private OrderListDataoto data;
    private ResultInfo result;

    public OrderListDataoto getData() {
        return data;
    }

    public ResultInfo getResult() {
        return result;
    }
}
