/*
 * Holds request filters: status, lfid, keywords and a page p, each with a setter. The three
 * strings default to null and p is an int that defaults to 0, so an unset page reads as 0.
 */
package com.zaltatia.payment.ui.info;

/**
 * 分公司/客户列表参数
 */
public class MyBranchOfficeParam {

	private String status;
	private String lfid;
	private String keywords;
	private int p;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLfid() {
		return lfid;
	}

	public void setLfid(String lfid) {
		this.lfid = lfid;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public int getP() {
		return p;
	}

	public void setP(int p) {
		this.p = p;
	}
}
