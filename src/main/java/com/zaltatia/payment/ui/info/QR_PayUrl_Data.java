package com.zaltatia.payment.ui.info;

/**
 * 二维码支付地址返回, 地址在 result.msg 中
 */
public class QR_PayUrl_Data {

	private ResultInfo result;

	public ResultInfo getResult() {
		return result;
	}
}
