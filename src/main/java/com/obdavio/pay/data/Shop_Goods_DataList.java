/*
 * Mutable bean that stores one list of GoodListInfo items, null until setList is called.
 */
package com.obdavio.pay.data;

import com.zaltatia.payment.ui.info.GoodListInfo;

import java.util.ArrayList;

/** 商品列表 */
public class Shop_Goods_DataList {
   private ArrayList<GoodListInfo> list;

	public ArrayList<GoodListInfo> getList() {
		return list;
	}

	public void setList(ArrayList<GoodListInfo> list) {
		this.list = list;
	}
}
