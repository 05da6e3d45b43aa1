package com.zaltatia.payment.ui.info;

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
