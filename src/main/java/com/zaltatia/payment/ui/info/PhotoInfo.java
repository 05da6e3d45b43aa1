package com.zaltatia.payment.ui.info;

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
