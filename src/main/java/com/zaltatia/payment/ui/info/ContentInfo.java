/*
 * Pairs a ResultInfo status with a single ContentData setting; getData is null when no setting was
 * set.
 */
package com.zaltatia.payment.ui.info;

/**
 * 设置内容返回 (setting&a=getContent)
 */
public class ContentInfo {

	private ResultInfo result;
	private ContentData data;

	public ResultInfo getResult() {
		return result;
	}

	public ContentData getData() {
		return data;
	}
}
