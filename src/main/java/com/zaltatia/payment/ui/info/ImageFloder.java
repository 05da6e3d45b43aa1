package com.zaltatia.payment.ui.info;

/**
 * 图片文件夹
 */
public class ImageFloder {

	private String name;
	private int count;
	private String firstImagePath;

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}
}
