/*
 * Wraps only a ResultInfo, exposed through a getter; the class never assigns it.
 */
package com.obdavio.pay.data;

import com.zaltatia.payment.ui.info.ResultInfo;

public class Address_EditResult {
    private ResultInfo result;

    public ResultInfo getResult() {
        return result;
    }
}
