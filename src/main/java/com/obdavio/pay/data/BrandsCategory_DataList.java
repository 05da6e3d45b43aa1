/*
 * Wraps one list of BrandsCategory_Data items behind a getter and setter; the list is null until
 * set.
 */
package com.obdavio.pay.data;

import java.util.ArrayList;

public class BrandsCategory_DataList {
    private ArrayList<BrandsCategory_Data> list;

    public ArrayList<BrandsCategory_Data> getList() {
        return list;
    }

    public void setList(ArrayList<BrandsCategory_Data> list) {
        this.list = list;
    }
}
