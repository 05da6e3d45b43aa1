/*
 * Holds a province's pid and name, which CitycodeUtil.getProvince reads in list order.
 */
package com.zaltatia.payment.ui.util.selectcity;

public class Province {
    private String pid;
    private String name;

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }
}
