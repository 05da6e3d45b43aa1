/*
 * Pairs a list of RebateGoods_Data rows with a ResultInfo status; neither field is assigned here,
 * so each is null until filled from outside.
 */
package com.obdavio.pay.data;

import com.zaltatia.payment.ui.info.ResultInfo;
import java.util.ArrayList;

public class RebateGoods_Result {
    private ArrayList<RebateGoods_Data> data;
    private ResultInfo result;

    public ArrayList<RebateGoods_Data> getData() {
        return data;
    }

    public ResultInfo getResult() {
        return result;
    }
}
