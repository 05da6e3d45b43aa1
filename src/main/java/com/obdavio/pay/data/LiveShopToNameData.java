/*
 * Pairs a data_type string with a list of GoodListInfo items. Both fields start null and change
 * only through their setters, which store the given references directly.
 */
package com.obdavio.pay.data;

import com.zaltatia.payment.ui.info.GoodListInfo;

import java.util.ArrayList;

public class LiveShopToNameData{
    private String data_type;
    private ArrayList<GoodListInfo> list;

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public ArrayList<GoodListInfo> getList() {
        return list;
    }

    public void setList(ArrayList<GoodListInfo> list) {
        this.list = list;
    }
}
