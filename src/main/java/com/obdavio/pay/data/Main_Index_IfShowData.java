/*
 * Holds four display switches for activity, guess, rebate and recommend, each kept as a String
 * rather than a boolean, so callers compare the text themselves. No defaults or checks are
 * applied, and each value stays null until its setter is called.
 */
package com.obdavio.pay.data;

public class Main_Index_IfShowData {
    private String showActivity;
    private String showGuess;
    private String showRebate;
    private String showRecommend;

    public String getShowActivity() {
        return showActivity;
    }

    public void setShowActivity(String showActivity) {
        this.showActivity = showActivity;
    }

    public String getShowGuess() {
        return showGuess;
    }

    public void setShowGuess(String showGuess) {
        this.showGuess = showGuess;
    }

    public String getShowRebate() {
        return showRebate;
    }

    public void setShowRebate(String showRebate) {
        this.showRebate = showRebate;
    }

    public String getShowRecommend() {
        return showRecommend;
    }

    public void setShowRecommend(String showRecommend) {
        this.showRecommend = showRecommend;
    }
}
