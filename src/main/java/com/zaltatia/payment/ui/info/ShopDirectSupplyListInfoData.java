/*
 * Direct-supply shop array whose elements are entity-package ShopDirectSupply objects; list is
 * null when absent.
 */
package com.zaltatia.payment.ui.info;

import com.zaltatia.payment.ui.entity.ShopDirectSupply;
import java.util.ArrayList;

/**
 * ShopDirectSupplyListInfo 的 data: {"list":[...]}
 */
public class ShopDirectSupplyListInfoData {

	private ArrayList<ShopDirectSupply> list;

	public ArrayList<ShopDirectSupply> getList() {
		return list;
	}
}
