/*
 * Serializable carrier for one payment order as it moves between screens and requests.
 * PaymentLauncher fills the merchant fields and puts it into an Intent extra. OrderRequestClient
 * reads it to build request JSON. ResponseParser writes back server values such as the amount, the
 * system order ID and the keyboards.
 */
package com.ralrifen.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @fileName: OrderAuthModel
 */
public final class OrderAuthModel implements Serializable {
	/**
	 * Defaults to "" so a request built before setMerchantMessage sends an empty value. With null,
	 * org.json's put would drop the key.
	 */
	private String merchantMessage = "";// 商户消息
	// 初始报文
	private String merchantCode; // 商户编号
	/**
	 * Filled from the orgId query parameter. It is sent under the key orgId or orgCode depending
	 * on the request, and may be overwritten by parseOrderAuth.
	 */
	private String orgCode; // 机构号
	private String goodsDesc; // 订单描述
	private String merchantName; // 商户名称
	/**
	 * Generated by AmountFormatter.nextSerial when the payment starts. It is sent in the
	 * authorization, card payment and order-info requests.
	 */
	private String transNo; // 流水号
	/**
	 * Built as "Android_" plus the OS release string.
	 */
	private String clientType; // 终端类型
	private String isNfc; // 是否nfc支付
	// 第一次请求第二次请求需参数
	private String payMethod; // 支付方式
	/**
	 * Copied unchanged into the card payment request.
	 */
	private String passwordType; // 密码类型
	/**
	 * Both card fields default to "" and are copied verbatim into the card payment JSON.
	 */
	private String cardInfo = ""; // 卡信息
	private String cardPassword = ""; // 卡密码
	/**
	 * Set from the authorization response and sent back in the card payment request.
	 */
	private String sysOrderId; // 计费系统返回的订单ID
	/**
	 * Set as text from the authorization response, and the model does no unit conversion on it.
	 */
	private String amount; // 金额
	// 二维码和NFC增加的参数
	private String payOrderId;// 支付订单号id(二维码)
	private String codeImgUrl;// 二维码图片地址(二维码)
	/**
	 * Written by parseOrderAuth from the authorization response.
	 */
	private String nfcTerminalKey; // 终端key的密钥(NFC)
	/**
	 * Written by parseOrderAuth from the authorization response.
	 */
	private String orderValidityPeriod;// 订单的有效期
	private String message; // 自定义错误信息
	/**
	 * Both coordinates default to "" and come from the longitude and latitude query parameters,
	 * which are also "" when missing.
	 */
	private String longitude = ""; // 经度
	private String latitude = ""; // 纬度
	/**
	 * Sent under the key "path" in the card payment request.
	 */
	private String imgPath = ""; // 图片路径
	/**
	 * Raw bytes with a getter and setter. toString does not print them.
	 */
	private byte[] payload = null;
	// 状态码
	private String payType = "0"; // 大类状态码
	/**
	 * Taken from the orderId field of the authorization response.
	 */
	private String merchantOrderId;// 商户订单号
	/**
	 * Raw List of KeyboardKey set by parseOrderAuth. It stays null until that call succeeds.
	 */
	private List keyboards = null;// 键盘

	public OrderAuthModel() {
	}

	public String getMerchantMessage() {
		return merchantMessage;
	}

	public void setMerchantMessage(String merchantMessage) {
		this.merchantMessage = merchantMessage;
	}

	public void setKeyboards(List keyboards) {
		this.keyboards = keyboards;
	}

	public void setPayload(byte[] payload) {
		this.payload = payload;
	}

	public String getMerchantCode() {
		return merchantCode;
	}

	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getTransNo() {
		return transNo;
	}

	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public String getCardInfo() {
		return cardInfo;
	}

	public void setCardInfo(String cardInfo) {
		this.cardInfo = cardInfo;
	}

	public String getCardPassword() {
		return cardPassword;
	}

	public void setCardPassword(String cardPassword) {
		this.cardPassword = cardPassword;
	}

	public String getSysOrderId() {
		return sysOrderId;
	}

	public void setSysOrderId(String sysOrderId) {
		this.sysOrderId = sysOrderId;
	}

	public String getPasswordType() {
		return passwordType;
	}

	public void setPasswordType(String passwordType) {
		this.passwordType = passwordType;
	}

	public String getAmount() {
		return amount;
	}

	public void setMerchantOrderId(String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
	}

	public String getOrderValidityPeriod() {
		return orderValidityPeriod;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public List getKeyboards() {
		return keyboards;
	}

	public void setNfcTerminalKey(String nfcTerminalKey) {
		this.nfcTerminalKey = nfcTerminalKey;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setOrderValidityPeriod(String orderValidityPeriod) {
		this.orderValidityPeriod = orderValidityPeriod;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public byte[] getPayload() {
		return payload;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	/**
	 * Prints every String field. keyboards and payload are left out.
	 */
	@Override
	public String toString() {
		return "OrderAuthModel{" + "merchantMessage='" + merchantMessage
				+ '\'' + ", merchantCode='" + merchantCode + '\''
				+ ", orgCode='" + orgCode + '\'' + ", goodsDesc='" + goodsDesc
				+ '\'' + ", merchantName='" + merchantName + '\''
				+ ", transNo='" + transNo + '\'' + ", cilentType='"
				+ clientType + '\'' + ", isNfc='" + isNfc + '\''
				+ ", payMethod='" + payMethod + '\'' + ", cardInfo='"
				+ cardInfo + '\'' + ", cardPssword='" + cardPassword + '\''
				+ ", sysOrderId='" + sysOrderId + '\'' + ", passwordType='"
				+ passwordType + '\'' + ", longitude='" + longitude + '\''
				+ ", latitude='" + latitude + '\'' + ", imgPath='" + imgPath
				+ '\'' + ", payType='" + payType + '\'' + ", merchantOrderId='"
				+ merchantOrderId + '\'' + ", amount='" + amount + '\''
				+ ", payOrderId='" + payOrderId + '\'' + ", codeImgUrl='"
				+ codeImgUrl + '\'' + ", nfcTerminalKey='" + nfcTerminalKey
				+ '\'' + ", orderValidityPeriod='" + orderValidityPeriod + '\''
				+ ", message='" + message + '\'' + '}';
	}
}
