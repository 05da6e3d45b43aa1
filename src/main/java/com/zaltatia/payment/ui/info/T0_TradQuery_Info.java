/*
 * Filter parameters for a transaction query: mchtNo, bindUUID, the startDate and endDate range,
 * txnNum, termId, pan, retrivlRef, respCode, the transamtsmall and transamtbig pair, and begin.
 * Every field is a mutable String with no checks, so the caller must supply dates and amounts
 * already formatted as text. Unset filters stay null.
 */
package com.zaltatia.payment.ui.info;

/**
 * T+0 交易查询参数
 */
public class T0_TradQuery_Info {

	private String mchtNo;
	private String bindUUID;
	/**
	 * startDate and endDate are plain text, and nothing checks their format or that the start
	 * comes before the end.
	 */
	private String startDate;
	private String endDate;
	private String txnNum;
	private String termId;
	private String pan;
	private String retrivlRef;
	private String respCode;
	/**
	 * transamtsmall and transamtbig are independent Strings; nothing checks that the small value
	 * is not above the big one.
	 */
	private String transamtsmall;
	private String transamtbig;
	private String begin;

	public String getMchtNo() {
		return mchtNo;
	}
	public void setMchtNo(String mchtNo) {
		this.mchtNo = mchtNo;
	}
	public String getBindUUID() {
		return bindUUID;
	}
	public void setBindUUID(String bindUUID) {
		this.bindUUID = bindUUID;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getTxnNum() {
		return txnNum;
	}
	public void setTxnNum(String txnNum) {
		this.txnNum = txnNum;
	}
	public String getTermId() {
		return termId;
	}
	public void setTermId(String termId) {
		this.termId = termId;
	}
	public String getPan() {
		return pan;
	}
	public void setPan(String pan) {
		this.pan = pan;
	}
	public String getRetrivlRef() {
		return retrivlRef;
	}
	public void setRetrivlRef(String retrivlRef) {
		this.retrivlRef = retrivlRef;
	}
	public String getRespCode() {
		return respCode;
	}
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
	public String getTransamtsmall() {
		return transamtsmall;
	}
	public void setTransamtsmall(String transamtsmall) {
		this.transamtsmall = transamtsmall;
	}
	public String getTransamtbig() {
		return transamtbig;
	}
	public void setTransamtbig(String transamtbig) {
		this.transamtbig = transamtbig;
	}
	public String getBegin() {
		return begin;
	}
	public void setBegin(String begin) {
		this.begin = begin;
	}
}
