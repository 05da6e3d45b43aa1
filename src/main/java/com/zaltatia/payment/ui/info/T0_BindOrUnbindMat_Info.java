/*
 * Request parameters shared by binding and unbinding: mchtNo, password, name and mobile. All four
 * are mutable Strings with no validation, and the same object shape serves both actions.
 */
package com.zaltatia.payment.ui.info;

/**
 * T+0 绑定 / 解绑商户参数
 */
public class T0_BindOrUnbindMat_Info {

	private String mchtNo;
	private String password;
	private String name;
	private String mobile;

	public String getMchtNo() {
		return mchtNo;
	}
	public void setMchtNo(String mchtNo) {
		this.mchtNo = mchtNo;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
