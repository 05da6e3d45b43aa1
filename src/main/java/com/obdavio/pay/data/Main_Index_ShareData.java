/*
 * Read-only holder for a single title string, null until filled.
 */
package com.obdavio.pay.data;

public class Main_Index_ShareData {
    private String title;

    public String getTitle() {
        return title;
    }
}
