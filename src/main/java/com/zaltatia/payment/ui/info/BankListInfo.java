/*
 * Has the same shape as BankInfo but uses BankListInfoData as its payload; both wrap BankDataInfo
 * lists.
 */
package com.zaltatia.payment.ui.info;

/**
 * 银行列表返回 (setting&a=bankNumList)
 */
public class BankListInfo {

	private ResultInfo result;
	private BankListInfoData data;

	public ResultInfo getResult() {
		return result;
	}

	public BankListInfoData getData() {
		return data;
	}
}
