/*
 * Holds a count for one lfid value, read through getters only.
 */
package com.zaltatia.payment.ui.info;

/**
 * 某等级的下级数量
 */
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
