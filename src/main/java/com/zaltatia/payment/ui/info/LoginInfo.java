/*
 * Pairs a ResultInfo status with LoginData, the token and profile; either getter returns null if
 * unset.
 */
package com.zaltatia.payment.ui.info;

/**
 * 登录返回 (user&a=login, user_base, file_profile)
 */
public class LoginInfo {

	private ResultInfo result;
	private LoginData data;

	public ResultInfo getResult() {
		return result;
	}

	public LoginData getData() {
		return data;
	}
}
