/*
 * Pairs an order_type code with a name; both are set only by the constructor, since there are no
 * setters.
 */
package com.obdavio.pay.data;

public class GoodsO2O_Ordertype_Data {
    private String order_type;
    private String name;

    public GoodsO2O_Ordertype_Data(String order_type, String name) {
        this.order_type = order_type;
        this.name = name;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getName() {
        return name;
    }
}
