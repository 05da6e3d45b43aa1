/*
 * Holds an area's aid and name and the cid of its city, which CitycodeUtil.getCouny matches.
 */
package com.zaltatia.payment.ui.util.selectcity;

public class Area {
    private String aid;
    private String cid;
    private String name;

    public String getAid() {
        return aid;
    }

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }
}
