/*
 * Read-only category entry with an id and a name.
 */
package com.obdavio.pay.data;

public class GoodsO2O_Category_Data {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
