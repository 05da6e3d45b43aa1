/*
 * Pairs a ResultInfo status with MyBranchOfficeData, the totals and the ChildBranch list.
 */
package com.zaltatia.payment.ui.info;

/**
 * 我的分公司返回 (user&a=childUser)
 */
public class MyBranchOfficeInfo {

	private ResultInfo result;
	private MyBranchOfficeData data;

	public ResultInfo getResult() {
		return result;
	}

	public MyBranchOfficeData getData() {
		return data;
	}
}
