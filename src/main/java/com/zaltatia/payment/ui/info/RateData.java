/*
 * Fee rate entries, typed as List rather than the ArrayList used by the sibling wrappers.
 */
package com.zaltatia.payment.ui.info;

import java.util.List;

/**
 * 费率列表
 */
public class RateData {

	private List<fee_rateInfo> list;

	public List<fee_rateInfo> getList() {
		return list;
	}
}
