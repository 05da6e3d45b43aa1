package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class ProviderShopInfoData {

	private ArrayList<ProviderShop> list;

	public ArrayList<ProviderShop> getList() {
		return list;
	}
}
