/*
 * Holds the MyCustomer rows; getList returns the stored list.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * 客户列表
 */
public class MyCustomerData {

	private ArrayList<MyCustomer> list;

	public ArrayList<MyCustomer> getList() {
		return list;
	}
}
