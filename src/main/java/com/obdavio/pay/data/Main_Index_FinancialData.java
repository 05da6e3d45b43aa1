/*
 * Read-only entry with name, mark, icon and url strings; the class defines only getters.
 */
package com.obdavio.pay.data;

public class Main_Index_FinancialData {
    private String name;
    private String mark;
    private String icon;
    private String url;

    public String getName() {
        return name;
    }

    public String getMark() {
        return mark;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
