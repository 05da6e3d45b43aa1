/*
 * Groups the province, city and area lists that CitycodeUtil walks; the getters return the lists
 * themselves, each null until filled.
 */
package com.zaltatia.payment.ui.util.selectcity;

import java.util.List;

public class Info {
    private List<Province> province;
    private List<City> city;
    private List<Area> area;

    public List<Province> getProvince() {
        return province;
    }

    public List<City> getCity() {
        return city;
    }

    public List<Area> getArea() {
        return area;
    }
}
