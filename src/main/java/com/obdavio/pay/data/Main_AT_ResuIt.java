/*
 * Pairs one Main_AT_DateList record, not a collection, with a ResultInfo; getters only.
 */
package com.obdavio.pay.data;

import com.zaltatia.payment.ui.info.ResultInfo;

public class Main_AT_ResuIt {
    private Main_AT_DateList data;
    private ResultInfo result;

    public Main_AT_DateList getData() {
        return data;
    }

    public ResultInfo getResult() {
        return result;
    }
}
