/*
 * Read-only area entry with an area_id and a name.
 */
package com.obdavio.pay.data;

public class GoodsO2O_Area_Data {
    private String area_id;
    private String name;

    public String getArea_id() {
        return area_id;
    }

    public String getName() {
        return name;
    }
}
