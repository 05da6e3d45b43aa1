/*
 * Holds one card swiper's configuration: display name, transport type, image, Bluetooth name
 * prefixes, whether it accepts input, a date, a device address and its SwiperType. operate,
 * transportType, date and dexClass have no getters here and are read only through toString or
 * direct field access. copy and clone both return a shallow copy made by Object.clone.
 */
package com.dordalix.model;

import com.dordalix.c.SwiperType;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 刷卡单元参数配置表
 */
public class DeviceModel implements Serializable, Cloneable {

	private int operate = -1;
	private String deviceName = "";
	private String transportType = "";
	private String deviceImg;
	/**
	 * Name prefixes; DeviceMatcher accepts a scanned name that starts with any non-empty entry.
	 */
	private String[] blueToothFilter;
	private boolean inputable = false;
	private String date = "";
	private String address = "";
	public SwiperType dexClass;

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setInputable(boolean inputable) {
		this.inputable = inputable;
	}

	public void setBlueToothFilter(String[] blueToothFilter) {
		this.blueToothFilter = blueToothFilter;
	}

	public String getDeviceImg() {
		return deviceImg;
	}

	public void setTransportType(String transportType) {
		this.transportType = transportType;
	}

	public void setDeviceImg(String deviceImg) {
		this.deviceImg = deviceImg;
	}

	public String[] getBlueToothFilter() {
		return blueToothFilter;
	}

	@Override
	public Object clone() {

		return this.copy();
	}
	
	public void setDate(String date) {
		this.date = date;
	}

	
	public boolean isInputable() {
		return inputable;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Object.clone copies field by field, so the copy shares the same blueToothFilter array and
	 * SwiperType object with this one. The catch cannot fire because the class implements
	 * Cloneable, so the result is non-null.
	 */
	public DeviceModel copy() {
		DeviceModel model = null;
		try {
			model = (DeviceModel) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return model;
	}

	@Override
	public String toString() {
		// deviceImg is printed as an empty string, not its value, and dexClass must be set because
		// getSwiperClass is called on it.
		return "DeviceModel [operate=" + operate + ", deviceName="
				+ deviceName + ", deviceTransportType=" + transportType
				+ ", deviceImg=" + "" + ", deviceBlueToothFilter="
				+ Arrays.toString(blueToothFilter) + ", inputable="
				+ inputable + ", date=" + date + ", address=" + address + ", dexCls=" + dexClass.getSwiperClass()+ "]";
	}
}
