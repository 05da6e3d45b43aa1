/*
 * Read-only record of one rebate phase, holding name, amount, percentage and start date as strings
 * with no parsing or validation.
 */
package com.obdavio.pay.data;

public class RebateDetail_Data {
    private String phrase_name;
    private String phrase_amount;
    private String percentage;
    private String start_date;

    public String getPhrase_name() {
        return phrase_name;
    }

    public String getPhrase_amount() {
        return phrase_amount;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getStart_date() {
        return start_date;
    }
}
