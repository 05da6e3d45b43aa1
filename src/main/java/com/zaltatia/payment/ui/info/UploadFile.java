/*
 * Upload parameters: a type String and the java.io.File to send, both null until set.
 */
package com.zaltatia.payment.ui.info;

import java.io.File;

/**
 * 上传文件参数
 */
public class UploadFile {

	private String type;
	private File file;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public File getFile() {
		return file;
	}
	public void setFile(File file) {
		this.file = file;
	}
}
