/*
 * Pairs a ResultInfo status with a ResultUrl payload; each getter returns null if that part was
 * never set.
 */
package com.zaltatia.payment.ui.info;

/**
 * 文件上传返回 (file&a=upload)
 */
public class FileInfo {

	private ResultInfo result;
	private ResultUrl data;

	public ResultInfo getResult() {
		return result;
	}

	public ResultUrl getData() {
		return data;
	}
}
