/*
 * Read-only pair of type and status strings; there are no setters, so both are assigned only from
 * outside this class.
 */
package com.obdavio.pay.data;

public class Restrictions_Info {
    private String type;
    private String status;

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }
}
