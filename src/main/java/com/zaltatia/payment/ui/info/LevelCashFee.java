/*
 * Holds two rates, pre_fee_rate and fee_rate, as unparsed strings; each getter returns exactly
 * what its setter stored, or null.
 */
package com.zaltatia.payment.ui.info;

public class LevelCashFee {
    private String pre_fee_rate;

    private String fee_rate;

    public String getFee_rate() {
        return fee_rate;
    }

	public String getPre_fee_rate() {
		return pre_fee_rate;
	}

	public void setPre_fee_rate(String pre_fee_rate) {
		this.pre_fee_rate = pre_fee_rate;
	}

	public void setFee_rate(String fee_rate) {
        this.fee_rate = fee_rate;
    }
}
