package com.zaltatia.payment.ui.info;

public class UserChildLevel {

	private String lfid;
	private int count;

	public String getLfid() {
		return lfid;
	}
	public int getCount() {
		return count;
	}
}
