/*
 * Read-only category with an id, a name and a list of Classify_Subordinate_Data children. The list
 * is returned as held, so changes to it affect this object.
 */
package com.obdavio.pay.data;

import java.util.ArrayList;

public class Classify_Data {
    private String id;
    private String name;
    private ArrayList<Classify_Subordinate_Data> subordinate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Classify_Subordinate_Data> getSubordinate() {
        return subordinate;
    }
}
