/*
 * Holds a level's name, fee_upgrade and deposit as strings; beside Level_feeInfo it has no id and
 * no is_update field.
 */
package com.zaltatia.payment.ui.info;

public class LevelFee {
    private String name;

    private String fee_upgrade;

    private String deposit;

    public String getName() {
        return name;
    }

    public String getFee_upgrade() {
        return fee_upgrade;
    }

    public String getDeposit() {
        return deposit;
    }
}
