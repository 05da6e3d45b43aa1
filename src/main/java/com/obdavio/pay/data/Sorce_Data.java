/*
 * Mutable holder for one rating entry keyed by usid, upid and gid, with a level and content text.
 * usid and upid can be set but not read here. level is non-null from construction, so getLevel
 * returns null only after setLevel(null).
 */
package com.obdavio.pay.data;

public class Sorce_Data {
    private String usid;
    private String upid;
    private String gid;
    private String level = "5"; // the adapter shows it before the user rates: full marks
    private String content;

    public void setUsid(String usid) {
        this.usid = usid;
    }

    public void setUpid(String upid) {
        this.upid = upid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
