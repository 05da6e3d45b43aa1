/*
 * One category tag with id and name plus a settable select flag; select defaults to false, so a
 * newly created tag starts unselected until setSelect(true) is called.
 */
package com.zaltatia.payment.ui.info;

/**
 * 商品分类标签
 */
public class GoodsClassify {

	private String id;
	private String name;
	private boolean select;//是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
