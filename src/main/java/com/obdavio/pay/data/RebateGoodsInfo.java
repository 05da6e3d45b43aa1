/*
 * Mutable holder of one status string with a plain getter and setter.
 */
package com.obdavio.pay.data;

public class RebateGoodsInfo {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
