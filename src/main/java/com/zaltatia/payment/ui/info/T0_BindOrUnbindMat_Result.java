/*
 * Bind or unbind reply that keeps only the status.
 */
package com.zaltatia.payment.ui.info;

/**
 * T+0 绑定 / 解绑商户返回
 */
public class T0_BindOrUnbindMat_Result {

	private ResultInfo result;

	public ResultInfo getResult() {
		return result;
	}
}
