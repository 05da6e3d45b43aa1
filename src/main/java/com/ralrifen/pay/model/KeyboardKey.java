/*
 * Serializable holder for one on-screen keyboard key, filled by ResponseParser. It keeps the key's
 * sort position, its value, and its image text after Base64 decoding and inflation.
 */
package com.ralrifen.pay.model;

import java.io.Serializable;

public class KeyboardKey implements Serializable {
	private String order;//键盘排序
	private String indexValue;//键盘值
	private String imageBase64;//键盘图片数据
	
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getIndexValue() {
		return indexValue;
	}
	public void setIndexValue(String indexValue) {
		this.indexValue = indexValue;
	}
	public String getImageBase64() {
		return imageBase64;
	}
	public void setImageBase64(String imageBase64) {
		this.imageBase64 = imageBase64;
	}
	
}
