/*
 * Describes one merchant level with id, name, upgrade fee, deposit and an is_update flag; the fees
 * are strings, while is_update is an int that reads 0 when unset.
 */
package com.zaltatia.payment.ui.info;

/**
 * 商户等级费用
 */
public class Level_feeInfo {

	private String id;
	private String name;
	private String fee_upgrade;//升级费用
	private String deposit;//保证金
	private int is_update;//1 可升级

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFee_upgrade() {
		return fee_upgrade;
	}

	public String getDeposit() {
		return deposit;
	}

	public int getIs_update() {
		return is_update;
	}
}
