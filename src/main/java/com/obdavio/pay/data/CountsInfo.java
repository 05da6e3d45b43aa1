/*
 * Holds five String values. Only ptid and ctid have setters, while money, surplus_money and
 * fee_static_rate are read-only and stay null unless filled by other means.
 */
package com.obdavio.pay.data;

public class CountsInfo {
    private String ptid;
    private String ctid;
    private String money;
    private String surplus_money;
    private String fee_static_rate;

    public String getPtid() {
        return ptid;
    }

    public void setPtid(String ptid) {
        this.ptid = ptid;
    }

    public String getCtid() {
        return ctid;
    }

    public void setCtid(String ctid) {
        this.ctid = ctid;
    }

    public String getMoney() {
        return money;
    }

    public String getSurplus_money() {
        return surplus_money;
    }

    public String getFee_static_rate() {
        return fee_static_rate;
    }
}
