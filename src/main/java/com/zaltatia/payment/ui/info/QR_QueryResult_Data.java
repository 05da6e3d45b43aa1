/*
 * Reply to a QR payment result query: the status is in result and the query outcome in data.
 */
package com.zaltatia.payment.ui.info;

/**
 * 二维码支付结果查询返回 (codePay&a=query_result)
 */
public class QR_QueryResult_Data {

	private ResultInfo result;
	private QR_QueryResult data;

	public ResultInfo getResult() {
		return result;
	}
	public QR_QueryResult getData() {
		return data;
	}
}
