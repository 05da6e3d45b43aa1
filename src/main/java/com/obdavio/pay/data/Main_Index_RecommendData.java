/*
 * Read-only entry with id, name, title, thumb and url strings. None of them has a setter, so each
 * is null unless filled by other means.
 */
package com.obdavio.pay.data;

public class Main_Index_RecommendData {
    private String id;
    private String name;
    private String title;
    private String thumb;
    private String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }
}
