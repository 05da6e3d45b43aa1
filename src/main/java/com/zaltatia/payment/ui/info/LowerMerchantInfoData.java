/*
 * Holds the User_child_accountInfo entries; getList returns the stored ArrayList, so edits to it
 * change this object.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * LowerMerchantInfo 的 data: {"list":[...]}
 */
public class LowerMerchantInfoData {

	private ArrayList<User_child_accountInfo> list;

	public ArrayList<User_child_accountInfo> getList() {
		return list;
	}
}
