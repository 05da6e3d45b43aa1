/*
 * Mutable holder of a single os_sn string, read and written through its accessor pair.
 */
package com.obdavio.pay.data;

public class RebateDetail_Info {
    private String os_sn;

    public String getOs_sn() {
        return os_sn;
    }

    public void setOs_sn(String os_sn) {
        this.os_sn = os_sn;
    }
}
