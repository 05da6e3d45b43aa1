/*
 * Mutable holder for a single ad type string, null until set.
 */
package com.obdavio.pay.data;

public class AD_DataParam {
    private String adType;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }
}
