/*
 * Plain bean for one transaction slip: twelve String fields, each with a getter and setter and no
 * validation or formatting. Being Serializable, it can be placed in an Intent or Bundle extra. No
 * serialVersionUID is declared, so the runtime derives one from the class shape, and adding or
 * renaming fields stops copies serialized earlier from being read back.
 */
package com.ralrifen.pay;

import java.io.Serializable;

/**
 * 签购单（YK_002 返回的交易凭证）
 */
public class SalesSlipModel implements Serializable {
	/**
	 * Every field is text, so numeric values such as amount keep exactly what the setter received,
	 * including an empty string; converting to a number is left to the caller.
	 */
	private String terminalId;// 终端编号
	private String merchantNo;// 商户编号
	private String merchantName;// 商户名称
	private String issuingBank;// 发卡行
	private String acquiringBank;// 收单行
	private String cardNo;// 卡号
	private String transacttonType;// 交易类型
	private String expiry;// 有效期
	private String bankcardAssociatton;// 银行卡组织
	private String selectNo;// 参考号
	private String dateTime;// 交易时间
	private String amount;// 金额（元）

	public String getTerminalId() {
		return terminalId;
	}
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	public String getMerchantNo() {
		return merchantNo;
	}
	public void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
	}
	public String getMerchantName() {
		return merchantName;
	}
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	public String getIssuingBank() {
		return issuingBank;
	}
	public void setIssuingBank(String issuingBank) {
		this.issuingBank = issuingBank;
	}
	public String getAcquiringBank() {
		return acquiringBank;
	}
	public void setAcquiringBank(String acquiringBank) {
		this.acquiringBank = acquiringBank;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getTransacttonType() {
		return transacttonType;
	}
	public void setTransacttonType(String transacttonType) {
		this.transacttonType = transacttonType;
	}
	public String getExpiry() {
		return expiry;
	}
	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}
	public String getBankcardAssociatton() {
		return bankcardAssociatton;
	}
	public void setBankcardAssociatton(String bankcardAssociatton) {
		this.bankcardAssociatton = bankcardAssociatton;
	}
	public String getSelectNo() {
		return selectNo;
	}
	public void setSelectNo(String selectNo) {
		this.selectNo = selectNo;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
}
