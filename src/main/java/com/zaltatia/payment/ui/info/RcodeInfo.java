/*
 * Holds only the status object; it has no data field, so nothing else from the reply is kept.
 */
package com.zaltatia.payment.ui.info;

/**
 * 只有 result 的返回
 */
public class RcodeInfo {

	private ResultInfo result;

	public ResultInfo getResult() {
		return result;
	}
}
