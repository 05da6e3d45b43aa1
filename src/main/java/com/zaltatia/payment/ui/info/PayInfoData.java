/*
 * Payment method array for that reply; it is null when the reply lacks a list.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * PayInfo 的 data: {"list":[...]}
 */
public class PayInfoData {

	private ArrayList<Pay_typeInfo> list;

	public ArrayList<Pay_typeInfo> getList() {
		return list;
	}
}
