/*
 * Reply to a profile image upload. Its data reuses the User_profile type instead of a dedicated
 * class, so this reply shares the profile shape.
 */
package com.zaltatia.payment.ui.info;

/**
 * 头像上传返回 (user&a=profile_img), data 中取 headpic
 */
public class PhotoInfo {

	private ResultInfo result;
	private User_profile data;

	public ResultInfo getResult() {
		return result;
	}
	public User_profile getData() {
		return data;
	}
}
