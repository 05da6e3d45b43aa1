/*
 * Request parameters for register, login and password reset. The six-argument constructor fills
 * every field except p, which only setP sets. The empty constructor leaves all fields null. code,
 * invite_mobile and type have no setters, so they can only be given through the constructor.
 */
package com.zaltatia.payment.ui.info;

/**
 * 注册 / 登录 / 重置密码参数
 */
public class RegisterInfo {

	private String mobile;
	private String password;
	private String code;
	private String invite_mobile;
	private String lfid;
	private String type;
	private String p;

	public RegisterInfo() {
	}

	/**
	 * All six arguments are Strings, so swapping two of them still compiles and silently sends the
	 * wrong values.
	 */
	public RegisterInfo(String mobile, String password, String code, String invite_mobile, String lfid, String type) {
		this.mobile = mobile;
		this.password = password;
		this.code = code;
		this.invite_mobile = invite_mobile;
		this.lfid = lfid;
		this.type = type;
	}

	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getCode() {
		return code;
	}
	public String getInvite_mobile() {
		return invite_mobile;
	}
	public String getLfid() {
		return lfid;
	}
	public void setLfid(String lfid) {
		this.lfid = lfid;
	}
	public String getType() {
		return type;
	}
	public String getP() {
		return p;
	}
	public void setP(String p) {
		this.p = p;
	}
}
