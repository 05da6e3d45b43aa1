package com.zaltatia.payment.ui.info;

import com.zaltatia.payment.ui.entity.ShopDirectSupply;
import java.util.ArrayList;

public class ShopDirectSupplyListInfoData {

	private ArrayList<ShopDirectSupply> list;

	public ArrayList<ShopDirectSupply> getList() {
		return list;
	}
}
