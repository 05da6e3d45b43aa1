/*
 * Status carried by most reply wrappers here: an int code and a message. code is 0 and msg is null
 * until something sets them.
 */
package com.zaltatia.payment.ui.info;

/**
 * 返回结果 {"code":10000,"msg":""}
 */
public class ResultInfo {

	private int code;
	private String msg;

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
