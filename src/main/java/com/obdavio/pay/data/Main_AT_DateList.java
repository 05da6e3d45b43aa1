/*
 * Read-only record with title, img, wap and second strings; despite the List in its name it holds
 * a single entry.
 */
package com.obdavio.pay.data;

public class Main_AT_DateList {
    private String title;
    private String img;
    private String wap;
    private String second;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getWap() {
        return wap;
    }

    public String getSecond() {
        return second;
    }
}
