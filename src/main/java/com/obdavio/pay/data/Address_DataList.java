/*
 * Holds a list of Address_Info entries alongside an int count; both are set and read through plain
 * accessors, and nothing here keeps the count matched to the list size.
 */
package com.obdavio.pay.data;

import java.util.ArrayList;

public class Address_DataList {
    private ArrayList<Address_Info> list;
    private int addr_num;

    public ArrayList<Address_Info> getList() {
        return list;
    }

    public void setList(ArrayList<Address_Info> list) {
        this.list = list;
    }

    public int getAddr_num() {
        return addr_num;
    }

    public void setAddr_num(int addr_num) {
        this.addr_num = addr_num;
    }
}
