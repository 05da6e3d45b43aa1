/*
 * One payment method entry: id, name, api, type and desc, all read-only Strings that are set only
 * when a reply is parsed.
 */
package com.zaltatia.payment.ui.info;

/**
 * 支付方式
 */
public class Pay_typeInfo {

	private String id;
	private String name;
	private String api;
	private String type;
	private String desc;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getApi() {
		return api;
	}
	public String getType() {
		return type;
	}
	public String getDesc() {
		return desc;
	}
}
