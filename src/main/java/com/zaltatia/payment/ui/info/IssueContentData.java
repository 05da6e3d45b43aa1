/*
 * Bundles an index, a batch number, merchant and terminal IDs and a list of work keys into one
 * mutable bean, each field null until set.
 */
package com.zaltatia.payment.ui.info;

import java.util.List;

public class IssueContentData {

	private String index;
	private String batchNum;
	private String merchantID;
	private String terminalID;
	/**
	 * The setter stores the caller's list reference rather than a copy, so outside changes to that
	 * list are seen here.
	 */
	private List<String> workKeyList;
	
	
	public List<String> getWorkKeyList() {
		return workKeyList;
	}
	public void setWorkKeyList(List<String> workKeyList) {
		this.workKeyList = workKeyList;
	}
	public String getMerchantID() {
		return merchantID;
	}
	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}
	public String getTerminalID() {
		return terminalID;
	}
	public void setTerminalID(String terminalID) {
		this.terminalID = terminalID;
	}
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public String getBatchNum() {
		return batchNum;
	}
	public void setBatchNum(String batchNum) {
		this.batchNum = batchNum;
	}
}
