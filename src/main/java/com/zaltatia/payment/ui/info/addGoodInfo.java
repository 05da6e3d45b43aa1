/*
 * Pairs a RequestParam with a File so both travel together; both start null until set.
 */
package com.zaltatia.payment.ui.info;

import java.io.File;

/**
 * 待上传的商品图片及其请求参数
 */
public class addGoodInfo {

	private RequestParam param;
	private File file;

	public RequestParam getParam() {
		return param;
	}
	public void setParam(RequestParam param) {
		this.param = param;
	}
	public File getFile() {
		return file;
	}
	public void setFile(File file) {
		this.file = file;
	}
}
