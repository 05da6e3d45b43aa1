/*
 * Wraps a CountsInfo payload with a ResultInfo status, both exposed by getters without setters.
 */
package com.obdavio.pay.data;

import com.zaltatia.payment.ui.info.ResultInfo;

public class YouHuiInfo {
    private CountsInfo data;
    private ResultInfo result;

    public CountsInfo getData() {
        return data;
    }

    public ResultInfo getResult() {
        return result;
    }
}
