/*
 * Groups a LiveShopToNameData payload with a ResultInfo in two private fields.
 */
package com.obdavio.pay.data;

import com.zaltatia.payment.ui.info.ResultInfo;

public class LiveShopToNameInfo_data {

    private LiveShopToNameData data;
    private ResultInfo result;


}
