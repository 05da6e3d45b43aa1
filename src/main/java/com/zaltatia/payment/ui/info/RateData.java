package com.zaltatia.payment.ui.info;

import java.util.List;

public class RateData {

	private List<fee_rateInfo> list;

	public List<fee_rateInfo> getList() {
		return list;
	}
}
