/*
 * Read-only entry of four strings, title, subtitle, img and url, each null until filled by other
 * means.
 */
package com.obdavio.pay.data;

public class Main_Index_App_IndeDate {
    private String title;
    private String subtitle;
    private String img;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
