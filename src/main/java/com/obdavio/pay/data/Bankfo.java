/*
 * Read-only group with a name, an icon string and a list of Bank entries returned by getQuery,
 * which may be null.
 */
package com.obdavio.pay.data;

import java.util.ArrayList;

public class Bankfo {
    private String name;
    private String icon;
    private ArrayList<Bank> query;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public ArrayList<Bank> getQuery() {
        return query;
    }
}
