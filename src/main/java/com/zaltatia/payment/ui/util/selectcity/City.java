/*
 * Holds a city's cid and name and its province's pid, which CitycodeUtil.getCity matches.
 */
package com.zaltatia.payment.ui.util.selectcity;

public class City {
    private String cid;
    private String pid;
    private String name;

    public String getCid() {
        return cid;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }
}
