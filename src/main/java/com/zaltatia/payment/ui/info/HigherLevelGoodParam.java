/*
 * Holds request values: a from_usid and a page number p, both ints that read 0 until their setters
 * are called.
 */
package com.zaltatia.payment.ui.info;

/**
 * 上级店铺商品参数
 */
public class HigherLevelGoodParam {

	private int from_usid;
	private int p;

	public int getFrom_usid() {
		return from_usid;
	}

	public void setFrom_usid(int from_usid) {
		this.from_usid = from_usid;
	}

	public int getP() {
		return p;
	}

	public void setP(int p) {
		this.p = p;
	}
}
