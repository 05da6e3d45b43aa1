package com.zaltatia.payment.ui.info;

public class UpgradeInfoData {

	private String sn;

	public String getSn() {
		return sn;
	}
}
