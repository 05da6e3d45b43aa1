package com.zaltatia.payment.ui.info;

import com.zaltatia.payment.ui.entity.SupplierListItem;
import java.util.ArrayList;

public class SupplierListInfoData {

	private ArrayList<SupplierListItem> list;

	public ArrayList<SupplierListItem> getList() {
		return list;
	}
}
