/*
 * Order record of twelve String fields covering shop, contact, amounts and times. sn is the only
 * field with a setter; the rest are read-only.
 */
package com.obdavio.pay.data;

public class Order_baseInfo_fc {
    private String sn;
    private String type;
    private String status;
    private String shop_name;
    private String tel;
    private String address;
    private String mai_name;
    private String moblie;
    /**
     * money and pay_money are text, so comparing or summing them requires parsing and handling
     * null.
     */
    private String money;
    private String pay_money;
    /**
     * addtime and paytime are returned as stored, with no parsing or formatting.
     */
    private String addtime;
    private String paytime;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public String getMai_name() {
        return mai_name;
    }

    public String getMoblie() {
        return moblie;
    }

    public String getMoney() {
        return money;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getPaytime() {
        return paytime;
    }
}
