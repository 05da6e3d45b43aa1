/*
 * Holds the access_token and the User_profile; only the profile has a setter, so the token cannot
 * be replaced through this class.
 */
package com.zaltatia.payment.ui.info;

/**
 * 登录数据
 */
public class LoginData {

	private String access_token;
	private User_profile profile;

	public String getAccess_token() {
		return access_token;
	}

	public User_profile getProfile() {
		return profile;
	}

	public void setProfile(User_profile profile) {
		this.profile = profile;
	}
}
