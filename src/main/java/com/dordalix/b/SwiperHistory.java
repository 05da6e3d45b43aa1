/*
 * Serializable record of one tb_hist_swipers row, filled column by column by
 * SwiperManager.queryHistory; its getters expose name, date and transport type.
 */
package com.dordalix.b;

import java.io.Serializable;

public class SwiperHistory implements Serializable {
	/**
	 * Holds "1" until setId replaces it; queryHistory sets it from the _id column as text.
	 */
	private String id = "1";
	private String deviceName;
	private String date;
	private String deviceImg;
	private String transType;
	
	public String getDeviceName() {
		return deviceName;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getDate() {
		return date;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public String getTransType() {
		return transType;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
	public void setDeviceImg(String deviceImg) {
		this.deviceImg = deviceImg;
	}
	public void setTransType(String transType) {
		this.transType = transType;
	}

}
