/*
 * Mutable query object with a getter and setter for each of its ten fields: the city and area ids,
 * category, xpoint, ypoint, order_type, sort, keyword, p and psize. Nine of these are Strings that
 * start null.
 */
package com.obdavio.pay.data;

public class GoodsO2O_Info {
    private String city_id;
    private String area_id;
    private String category_id;
    private String xpoint;
    private String ypoint;
    private String order_type;
    private String sort;
    private String keyword;
    /**
     * The only primitive field; it starts at 0 rather than null, so an unset value cannot be told
     * apart from an explicit 0.
     */
    private int p;
    /**
     * Kept as a String, unlike p, so callers set it as text.
     */
    private String psize;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getXpoint() {
        return xpoint;
    }

    public void setXpoint(String xpoint) {
        this.xpoint = xpoint;
    }

    public String getYpoint() {
        return ypoint;
    }

    public void setYpoint(String ypoint) {
        this.ypoint = ypoint;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public String getPsize() {
        return psize;
    }

    public void setPsize(String psize) {
        this.psize = psize;
    }
}
