/*
 * Read-only shop record of thirteen String fields, running from usid and shop_name through contact
 * details, opening time, category, score and distance to xpoint and ypoint; no setters exist.
 */
package com.obdavio.pay.data;

public class GoodsO2O_Data {
    private String usid;
    private String shop_name;
    private String logo;
    private String img;
    private String desc;
    private String tel;
    private String address;
    private String open_time;
    private String category_id;
    /**
     * Score, distance and the coordinates are kept as text, so any arithmetic on them needs
     * parsing and must handle null or non-numeric values.
     */
    private String score;
    private String distance;
    private String xpoint;
    private String ypoint;

    public String getUsid() {
        return usid;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getLogo() {
        return logo;
    }

    public String getImg() {
        return img;
    }

    public String getDesc() {
        return desc;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getScore() {
        return score;
    }

    public String getDistance() {
        return distance;
    }

    public String getXpoint() {
        return xpoint;
    }

    public String getYpoint() {
        return ypoint;
    }
}
