/*
 * Holds one merchant entry, with its number, name and key, as three string fields with matching
 * getters and setters; each is null until set.
 */
package com.zaltatia.payment.ui.info;

public class T0_ListMat_Result_Data {

	private String mcht_no;
	private String mcht_name;
	private String mcht_key;
	public String getMcht_no() {
		return mcht_no;
	}
	public void setMcht_no(String mcht_no) {
		this.mcht_no = mcht_no;
	}
	public String getMcht_name() {
		return mcht_name;
	}
	public void setMcht_name(String mcht_name) {
		this.mcht_name = mcht_name;
	}
	public String getMcht_key() {
		return mcht_key;
	}
	public void setMcht_key(String mcht_key) {
		this.mcht_key = mcht_key;
	}
	
	
	
}
