/*
 * Wraps one list of GoodsO2O_Category_Data items behind a getter and setter; the list is null
 * until set.
 */
package com.obdavio.pay.data;

import java.util.ArrayList;

public class GoodsO2O_Category_DataList {
    private ArrayList<GoodsO2O_Category_Data> list;

    public ArrayList<GoodsO2O_Category_Data> getList() {
        return list;
    }

    public void setList(ArrayList<GoodsO2O_Category_Data> list) {
        this.list = list;
    }
}
