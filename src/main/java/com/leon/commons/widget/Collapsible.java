/*
 * Contract for views that a popup host notifies as it shows or hides them.
 */
package com.leon.commons.widget;

public interface Collapsible {

	public void hide();

	/**
	 * 显示时执行
	 */
	public void show();

}
