/*
 * Status plus the SplitData summary for the split detail reply.
 */
package com.zaltatia.payment.ui.info;

/**
 * 分润明细返回 (user&a=split_detail)
 */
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
