/*
 * Groups four strings (a merchant number, an inst date, a bind UUID and a key response) with a
 * File into one mutable bean, each null until set.
 */
package com.zaltatia.payment.ui.info;

import java.io.File;

public class T0_Request_Cash_Info {

	private String mchtNo;
	private String instDate;
	private String bindUUID;
	private String keyRsp;
	/**
	 * Holds only a java.io.File reference; setting it does not open or read the file, or check
	 * that it exists.
	 */
	private File tradeCashFile;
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
	public String getInstDate() {
		return instDate;
	}
	public void setInstDate(String instDate) {
		this.instDate = instDate;
	}
	public String getKeyRsp() {
		return keyRsp;
	}
	public void setKeyRsp(String keyRsp) {
		this.keyRsp = keyRsp;
	}
	public File getTradeCashFile() {
		return tradeCashFile;
	}
	public void setTradeCashFile(File tradeCashFile) {
		this.tradeCashFile = tradeCashFile;
	}
	
}
