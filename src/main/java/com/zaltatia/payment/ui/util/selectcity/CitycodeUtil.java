/*
 * Turns province, city and area lists into parallel name and code lists for a picker. Each get
 * call returns names in input order and, in the same loop, refills the matching code list, so
 * position i of the names is position i of the codes. The three code lists live on one shared
 * instance. A later call therefore replaces the codes an earlier call left, and callers should
 * read the codes right after the matching names call.
 */
package com.zaltatia.payment.ui.util.selectcity;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区名称列表与编码列表的转换。每次取名称列表时，同时记下同一顺序的编码列表，
 * 滚轮的选中位置即可对应到编码。
 */
public class CitycodeUtil {

    private static CitycodeUtil model;
    public ArrayList<String> province_list_code = new ArrayList<String>();
    public ArrayList<String> city_list_code = new ArrayList<String>();
    private ArrayList<String> couny_list_code = new ArrayList<String>();

    private CitycodeUtil() {
    }

    /**
     * Creates the instance on the first call; every later call returns that same object, so all
     * callers share the same code lists.
     */
    public static CitycodeUtil getSingleton() {
        if (model == null) {
            model = new CitycodeUtil();
        }
        return model;
    }

    public ArrayList<String> getProvince_list_code() {
        return province_list_code;
    }

    public ArrayList<String> getCity_list_code() {
        return city_list_code;
    }

    public ArrayList<String> getCouny_list_code() {
        return couny_list_code;
    }

    /**
     * 全部省份名称，编码记入province_list_code
     */
    public ArrayList<String> getProvince(List<Province> provinces) {
        ArrayList<String> names = new ArrayList<String>();
        // Clearing first keeps codes from a previous call from shifting the new positions.
        province_list_code.clear();
        for (Province province : provinces) {
            names.add(province.getName());
            province_list_code.add(province.getPid());
        }
        return names;
    }

    /**
     * 某省份（pid）下的城市名称，编码记入city_list_code
     */
    public ArrayList<String> getCity(List<City> citys, String provinceCode) {
        ArrayList<String> names = new ArrayList<String>();
        city_list_code.clear();
        for (City city : citys) {
            // Only cities whose pid equals provinceCode are kept. For example, cities (c1,p1,A),
            // (c2,p2,B) and (c3,p1,C) with "p1" give names [A, C] and codes [c1, c3], so picker
            // position 1 maps to c3.
            if (city.getPid().equals(provinceCode)) {
                names.add(city.getName());
                city_list_code.add(city.getCid());
            }
        }
        return names;
    }

    /**
     * 某城市（cid）下的区县名称，编码记入couny_list_code
     */
    public ArrayList<String> getCouny(List<Area> areas, String cityCode) {
        ArrayList<String> names = new ArrayList<String>();
        couny_list_code.clear();
        for (Area area : areas) {
            if (area.getCid().equals(cityCode)) {
                names.add(area.getName());
                couny_list_code.add(area.getAid());
            }
        }
        return names;
    }
}
