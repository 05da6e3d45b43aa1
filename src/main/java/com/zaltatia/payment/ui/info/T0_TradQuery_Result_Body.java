/*
 * One transaction row of the query reply, all read-only Strings: instDate, instTime, pan,
 * amtTrans, txnName, txnNum, retrivlRef, respCode with respDesc, settleStatus and keyRsp. Amounts
 * and dates stay text, so sorting or summing them requires parsing first.
 */
package com.zaltatia.payment.ui.info;

/**
 * T+0 交易
 */
public class T0_TradQuery_Result_Body {

	private String instDate;
	private String instTime;
	private String pan;
	private String amtTrans;
	private String txnName;
	private String txnNum;
	private String retrivlRef;
	private String respCode;
	private String respDesc;
	private String settleStatus;
	private String keyRsp;

	public String getInstDate() {
		return instDate;
	}
	public String getInstTime() {
		return instTime;
	}
	public String getPan() {
		return pan;
	}
	public String getAmtTrans() {
		return amtTrans;
	}
	public String getTxnName() {
		return txnName;
	}
	public String getTxnNum() {
		return txnNum;
	}
	public String getRetrivlRef() {
		return retrivlRef;
	}
	public String getRespCode() {
		return respCode;
	}
	public String getRespDesc() {
		return respDesc;
	}
	public String getSettleStatus() {
		return settleStatus;
	}
	public String getKeyRsp() {
		return keyRsp;
	}
}
