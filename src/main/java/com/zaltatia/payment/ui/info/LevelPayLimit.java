/*
 * Keeps two limits, max and day_max, as plain strings, with no numeric check and no order enforced
 * between them.
 */
package com.zaltatia.payment.ui.info;

public class LevelPayLimit {
    private String max;

    private String day_max;

    public String getDay_max() {
        return day_max;
    }

    public String getMax() {
        return max;
    }

    public void setDay_max(String day_max) {
        this.day_max = day_max;
    }

    public void setMax(String max) {
        this.max = max;
    }
}
