/*
 * Holds the result of a payment query as strings: the pay app, an equipment code, order, pay and
 * discount amounts, a status, error text, several order numbers and the pay time. Values are
 * stored and returned as given. Nothing here parses the amounts or checks that they agree with one
 * another.
 */
package com.zaltatia.payment.ui.info;

public class QR_QueryResult {
    
    private String payApp;
    private String equipCode;
    /**
     * The three amounts stay strings, so a caller must parse them before comparing or summing
     * them.
     */
    private String orderAmount;
    private String payAmount;
    private String discountAmount;
    private String payStatus;
    private String channelTradeSn;//渠道订单号
    private String payError;
    private String appOrderNo;
    private String tradeSnOri;
    
    
    public String getTradeSnOri() {
		return tradeSnOri;
	}
	public void setTradeSnOri(String tradeSnOri) {
		this.tradeSnOri = tradeSnOri;
	}
	/**
	 * Declared after the tradeSnOri accessors, but it is an ordinary field like the others and
	 * stays null until setPayTime is called.
	 */
	private String payTime;
    
    
    
    public String getEquipCode() {
		return equipCode;
	}
	public void setEquipCode(String equipCode) {
		this.equipCode = equipCode;
	}
	public String getOrderAmount() {
		return orderAmount;
	}
	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}
	public String getPayAmount() {
		return payAmount;
	}
	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}
	public String getDiscountAmount() {
		return discountAmount;
	}
	public void setDiscountAmount(String discountAmount) {
		this.discountAmount = discountAmount;
	}
	public String getPayStatus() {
		return payStatus;
	}
	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}
	public String getChannelTradeSn() {
		return channelTradeSn;
	}
	public void setChannelTradeSn(String channelTradeSn) {
		this.channelTradeSn = channelTradeSn;
	}
	public String getPayError() {
		return payError;
	}
	public void setPayError(String payError) {
		this.payError = payError;
	}
	
	public String getPayApp() {
		return payApp;
	}
	public void setPayApp(String payApp) {
		this.payApp = payApp;
	}
	public String getAppOrderNo() {
		return appOrderNo;
	}
	public void setAppOrderNo(String appOrderNo) {
		this.appOrderNo = appOrderNo;
	}
	public String getPayTime() {
		return payTime;
	}
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
    
}
