package com.zaltatia.payment.ui.info;

/**
 * UpgradeInfo 的 data: {"sn":""}
 */
public class UpgradeInfoData {

	private String sn;

	public String getSn() {
		return sn;
	}
}
