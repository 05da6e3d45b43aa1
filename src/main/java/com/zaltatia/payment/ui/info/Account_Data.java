/*
 * Groups three account records into one mutable bean: a wallet total record, a list of pay-type
 * entries and a rights record, each null until its setter runs.
 */
package com.zaltatia.payment.ui.info;

import java.util.List;

public class Account_Data {

	private User_account_totalInfo total;
	/**
	 * The setter keeps the caller's list itself rather than a copy, so later changes to that list
	 * show through getPaytype.
	 */
	private List<User_account_paytypeInfo> paytype;
	private User_account_RightInfo right;
	public User_account_totalInfo getTotal() {
		return total;
	}
	public void setTotal(User_account_totalInfo total) {
		this.total = total;
	}
	public List<User_account_paytypeInfo> getPaytype() {
		return paytype;
	}
	public void setPaytype(List<User_account_paytypeInfo> paytype) {
		this.paytype = paytype;
	}
	public User_account_RightInfo getRight() {
		return right;
	}
	public void setRight(User_account_RightInfo right) {
		this.right = right;
	}
	
	
	
	
	
}
