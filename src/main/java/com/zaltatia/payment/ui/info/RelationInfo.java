package com.zaltatia.payment.ui.info;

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
