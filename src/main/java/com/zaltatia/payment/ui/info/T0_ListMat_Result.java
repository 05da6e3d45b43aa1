/*
 * Status plus a T0_ListMat_Result_DataList holding the bound merchant query payload.
 */
package com.zaltatia.payment.ui.info;

/**
 * T+0 已绑定商户查询返回 (posT0&a=queryMchtNo)
 */
public class T0_ListMat_Result {

	private ResultInfo result;
	private T0_ListMat_Result_DataList data;

	public ResultInfo getResult() {
		return result;
	}
	public T0_ListMat_Result_DataList getData() {
		return data;
	}
}
