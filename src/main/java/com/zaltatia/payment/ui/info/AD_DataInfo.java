/*
 * Describes one ad entry: image, link url and int size. image, width and height have setters but
 * url has none, so callers can replace the picture or size but not the link.
 */
package com.zaltatia.payment.ui.info;

/**
 * 广告
 */
public class AD_DataInfo {

	private String image;
	private String url;
	/**
	 * Unset sizes read as 0.
	 */
	private int width;
	private int height;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
