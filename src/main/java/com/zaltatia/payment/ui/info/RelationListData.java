package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class RelationListData {

	private ArrayList<Object> list;

	public ArrayList<Object> getList() {
		return list;
	}
}
