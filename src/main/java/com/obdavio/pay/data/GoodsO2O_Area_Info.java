/*
 * Carries a single city_id string, stored and returned unchanged by its accessors.
 */
package com.obdavio.pay.data;

public class GoodsO2O_Area_Info {
    private String city_id;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }
}
