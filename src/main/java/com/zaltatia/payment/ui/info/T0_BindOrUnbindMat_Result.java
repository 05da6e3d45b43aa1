package com.zaltatia.payment.ui.info;

public class T0_BindOrUnbindMat_Result {

	private ResultInfo result;

	public ResultInfo getResult() {
		return result;
	}
}
