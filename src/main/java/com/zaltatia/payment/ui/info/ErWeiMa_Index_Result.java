/*
 * Pairs a ResultInfo status with an ErWeiMas payload from another package; both getters return the
 * stored reference or null.
 */
package com.zaltatia.payment.ui.info;

import com.obdavio.pay.data.ErWeiMas;

/**
 * 收款码返回 (codePay&a=payCodeUrl)
 */
public class ErWeiMa_Index_Result {

	private ResultInfo result;
	private ErWeiMas data;

	public ResultInfo getResult() {
		return result;
	}

	public ErWeiMas getData() {
		return data;
	}
}
