package com.zaltatia.payment.ui.info;

public class RelationData {

	private ResultInfo result;
	private RelationListData data;

	public ResultInfo getResult() {
		return result;
	}
	public RelationListData getData() {
		return data;
	}
}
