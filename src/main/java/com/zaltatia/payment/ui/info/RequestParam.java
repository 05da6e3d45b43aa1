/*
 * Bundles what one request needs: an address, a parameter object, an Android Context and an int
 * flag. These can be set through the constructor or the setters. params is typed Object, so any of
 * the parameter classes fits. flag stays 0 when the empty constructor is used.
 */
package com.zaltatia.payment.ui.info;

import android.content.Context;

/**
 * 请求参数: 地址, 参数, 上下文, 标识
 */
public class RequestParam {

	private String url;
	private Object params;
	private Context context;
	private int flag;

	public RequestParam() {
	}

	public RequestParam(String url, Object params, Context context, int flag) {
		this.url = url;
		this.params = params;
		this.context = context;
		this.flag = flag;
	}

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public Object getParams() {
		return params;
	}
	public void setParams(Object params) {
		this.params = params;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
}
