/*
 * Holds a list of Bankfo entries in the bank field, exposed through a getter and setter.
 */
package com.obdavio.pay.data;

import java.util.ArrayList;

public class InfoBankfo{
    private ArrayList<Bankfo> bank;

    public ArrayList<Bankfo> getBank() {
        return bank;
    }

    public void setBank(ArrayList<Bankfo> bank) {
        this.bank = bank;
    }
}
