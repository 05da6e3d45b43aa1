/*
 * List of Object elements; the element type depends entirely on how the reply was parsed.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

/**
 * RelationData 的 data: {"list":[...]}
 */
public class RelationListData {

	private ArrayList<Object> list;

	public ArrayList<Object> getList() {
		return list;
	}
}
