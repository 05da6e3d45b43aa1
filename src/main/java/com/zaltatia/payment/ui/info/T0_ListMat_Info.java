package com.zaltatia.payment.ui.info;

public class T0_ListMat_Info {

	private String mobile;

	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
