/*
 * A push message that mixes reply fields (id, title, content, addtime, type, no_id) with two
 * client-side flags, isRead and isSelect, all mutable. It is Serializable, so both flags travel
 * with the object when it is serialized. The int fields default to 0 and the booleans to false
 * until set.
 */
package com.zaltatia.payment.ui.info;

import java.io.Serializable;

/**
 * 推送消息
 */
public class PushMessage implements Serializable {

	private String id;
	private String title;
	private String content;
	private String addtime;
	private int type;
	private int no_id;
	private boolean isRead;
	private boolean isSelect;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getNo_id() {
		return no_id;
	}
	public void setNo_id(int no_id) {
		this.no_id = no_id;
	}
	public boolean isRead() {
		return isRead;
	}
	/**
	 * The accessor pair follows bean naming, isRead and setRead, for the field isRead; isSelect
	 * and setSelect follow the same pattern.
	 */
	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
