/*
 * Holds one product category record: id, pid, name, desc, status and addtime, together with a code
 * and msg pair.
 */
package com.zaltatia.payment.ui.info;

/**
 * 商品分类
 */
public class Category {

	private String id;
	private String pid;
	private String name;
	private String desc;
	private String status;
	private String addtime;
	/**
	 * code and msg have setters only, like pid, desc, status and addtime, so this class gives no
	 * way to read those values back.
	 */
	private int code;
	private String msg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
