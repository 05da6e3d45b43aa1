/*
 * Status plus data typed as Object, so callers must check its runtime type before using it.
 */
package com.zaltatia.payment.ui.info;

/**
 * 返回 data
 */
public class RelationInfo {

	private ResultInfo result;
	private Object data;

	public ResultInfo getResult() {
		return result;
	}
	public Object getData() {
		return data;
	}
}
