package com.zaltatia.payment.ui.info;

public class SplitInfo {

	private ResultInfo result;
	private SplitData data;

	public ResultInfo getResult() {
		return result;
	}
	public SplitData getData() {
		return data;
	}
}
