package com.obdavio.pay.data;

public class Order_baseInfo_oto {
    private String sn;
    private String shop_name;
    private String logo;
    private String money;
    private String pay_money;
    private String status;
    private String type;
    private String keywords;
    private String p;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getLogo() {
        return logo;
    }

    public String getMoney() {
        return money;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getP() {
        return p;
    }
}
