/*
 * Pairs a list of Classify_Data with a ResultInfo; getData returns the list itself, not a copy.
 */
package com.obdavio.pay.data;

import com.zaltatia.payment.ui.info.ResultInfo;
import java.util.ArrayList;

public class Classify_Result {
    private ArrayList<Classify_Data> data;
    private ResultInfo result;

    public ArrayList<Classify_Data> getData() {
        return data;
    }

    public ResultInfo getResult() {
        return result;
    }
}
