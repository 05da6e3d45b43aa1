/*
 * Read-only record of five String fields, including tpye as spelled. The class only has getters,
 * so each returns null unless the fields are filled by other means.
 */
package com.obdavio.pay.data;

public class Bank {
    private String name;
    private String tpye;
    private String number;
    private String describe;
    private String content;

    public String getName() {
        return name;
    }

    public String getTpye() {
        return tpye;
    }

    public String getNumber() {
        return number;
    }

    public String getDescribe() {
        return describe;
    }

    public String getContent() {
        return content;
    }
}
