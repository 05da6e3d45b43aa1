/*
 * Pairs a Main_Index_DateList with a ResultInfo; getters only, no setters.
 */
package com.obdavio.pay.data;

import com.zaltatia.payment.ui.info.ResultInfo;

public class Main_Index_Result {
    private Main_Index_DateList data;
    private ResultInfo result;

    public Main_Index_DateList getData() {
        return data;
    }

    public ResultInfo getResult() {
        return result;
    }
}
