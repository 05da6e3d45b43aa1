/*
 * Mutable pair of sn and status strings with getters and setters, both null until set.
 */
package com.obdavio.pay.data;

public class Order_Operate_Info {
    private String sn;
    private String status;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
