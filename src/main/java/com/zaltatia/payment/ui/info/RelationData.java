/*
 * Status plus a list of untyped Objects, so callers must cast or convert each element.
 */
package com.zaltatia.payment.ui.info;

/**
 * 返回 data.list
 */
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
