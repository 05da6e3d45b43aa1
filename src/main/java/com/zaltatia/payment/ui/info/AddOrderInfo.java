package com.zaltatia.payment.ui.info;

/**
 * 批发/升级商品下单返回 (orderPf&a=add, user&a=upgrade_goods): data 只有 sn
 */
public class AddOrderInfo {

	private ResultInfo result;
	private AddOrderFTFData data;

	public ResultInfo getResult() {
		return result;
	}

	public AddOrderFTFData getData() {
		return data;
	}
}
