/*
 * Supplier entry array typed with the entity package's SupplierListItem; it is null when absent.
 */
package com.zaltatia.payment.ui.info;

import com.zaltatia.payment.ui.entity.SupplierListItem;
import java.util.ArrayList;

/**
 * SupplierListInfo 的 data: {"list":[...]}
 */
public class SupplierListInfoData {

	private ArrayList<SupplierListItem> list;

	public ArrayList<SupplierListItem> getList() {
		return list;
	}
}
