/*
 * Read-only holder for a single info string, null until filled.
 */
package com.obdavio.pay.data;

public class ErWeiMas {
    private String info;

    public String getInfo() {
        return info;
    }
}
