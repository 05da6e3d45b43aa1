package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class PayInfoData {

	private ArrayList<Pay_typeInfo> list;

	public ArrayList<Pay_typeInfo> getList() {
		return list;
	}
}
