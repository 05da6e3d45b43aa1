/*
 * Pairs a list of RebateDetail_Data rows with a ResultInfo status; nothing here assigns either
 * field, so both stay null unless filled from outside.
 */
package com.obdavio.pay.data;

import com.zaltatia.payment.ui.info.ResultInfo;
import java.util.ArrayList;

public class RebateDetail_Result {
    private ArrayList<RebateDetail_Data> data;
    private ResultInfo result;

    public ArrayList<RebateDetail_Data> getData() {
        return data;
    }

    public ResultInfo getResult() {
        return result;
    }
}
