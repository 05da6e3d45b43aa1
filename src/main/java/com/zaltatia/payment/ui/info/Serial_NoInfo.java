/*
 * Status plus an IssueContentData object as the terminal parameter payload.
 */
package com.zaltatia.payment.ui.info;

/**
 * 终端参数返回
 */
public class Serial_NoInfo {

	private ResultInfo result;
	private IssueContentData data;

	public ResultInfo getResult() {
		return result;
	}
	public IssueContentData getData() {
		return data;
	}
}
