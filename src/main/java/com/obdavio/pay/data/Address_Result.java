/*
 * Pairs an Address_DataList with a ResultInfo; the class has getters only and assigns neither
 * field.
 */
package com.obdavio.pay.data;

import com.zaltatia.payment.ui.info.ResultInfo;

public class Address_Result {
    private Address_DataList data;
    private ResultInfo result;

    public Address_DataList getData() {
        return data;
    }

    public ResultInfo getResult() {
        return result;
    }
}
