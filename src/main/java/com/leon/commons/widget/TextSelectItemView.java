/*
 * RelativeLayout item that DropDownMenu notifies through the Collapsible show() and hide() calls
 * when it is the first child of a popup content layout. It also holds a listener that takes an
 * item index plus a selected flag and returns a boolean.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TextSelectItemView extends RelativeLayout implements Collapsible {

	private String showText;
	private OnSelectListener selectListener;

	public interface OnSelectListener {
		boolean onItemSelected(int index, boolean isSelected);
	}

	public String getShowText() {
		return showText;
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	public void setOnSelectListener(OnSelectListener listener) {
		selectListener = listener;
	}

	protected TextSelectItemView() {
		super(null);
	}

	public TextSelectItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
