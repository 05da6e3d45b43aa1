/*
 * Query parameter holding only the mobile to look up; it is null until set.
 */
package com.zaltatia.payment.ui.info;

/**
 * T+0 已绑定商户查询参数
 */
public class T0_ListMat_Info {

	private String mobile;

	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
