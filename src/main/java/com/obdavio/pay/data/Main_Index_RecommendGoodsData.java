/*
 * Read-only goods entry with name, title, thumb and wap_new strings; unlike
 * Main_Index_RecommendData it has no id or url.
 */
package com.obdavio.pay.data;

public class Main_Index_RecommendGoodsData {
    private String name;
    private String title;
    private String thumb;
    private String wap_new;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getWap_new() {
        return wap_new;
    }
}
