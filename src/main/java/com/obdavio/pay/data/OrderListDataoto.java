/*
 * Wraps a list of Order_baseInfo_oto entries; the field is public, so it can be read or replaced
 * without the accessors.
 */
package com.obdavio.pay.data;

import java.util.List;

public  class OrderListDataoto {
    public List<Order_baseInfo_oto> list;

    public List<Order_baseInfo_oto> getList() {
        return list;
    }

    public void setList(List<Order_baseInfo_oto> list) {
        this.list = list;
    }
}
