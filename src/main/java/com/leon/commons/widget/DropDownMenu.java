/*
 * Hosts a toggle button and a list of content layouts, and shows one of those layouts at a time in
 * a popup window anchored under this view. Opening and closing the popup call show() and hide() on
 * the first child of the selected layout when that child is Collapsible. Closing also unchecks the
 * toggle. selectedIndex ties these steps together: it picks which child is notified and which
 * layout onDismiss reopens.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;

public class DropDownMenu extends LinearLayout implements PopupWindow.OnDismissListener {
	/** 菜单的显示和隐藏 */
	private ToggleButton toggleButton;
	/** 内容 */
	private ArrayList<RelativeLayout> contentViews;
	/** 被选中的 */
	private int selectedIndex;
	/** 背后弹出一个窗口 */
	private PopupWindow popupWindow;
	private OnButtonClickListener buttonClickListener;

	public interface OnButtonClickListener {
		void onClick(int index, boolean isChecked);
	}
	
	private void showPopup(int position) {
		// Only the first child of a content layout receives the Collapsible callbacks, and the one
		// notified belongs to selectedIndex, not to position.
		View contentView = contentViews.get(selectedIndex).getChildAt(0);
		if (contentView instanceof Collapsible) {
			((Collapsible) contentView).show();
		}
		// The content is swapped only when it differs from the current one, so reopening the same
		// entry keeps the existing view.
		if (popupWindow.getContentView() != contentViews.get(position)) {
			popupWindow.setContentView(contentViews.get(position));
		}

		// With zero offsets, the popup's top-left corner sits at this view's bottom-left corner.
		popupWindow.showAsDropDown(this, 0, 0);
	}

	/**
	 * Returns true only when an open popup was closed; a null or closed popup returns false and
	 * changes nothing.
	 */
	public boolean dismissIfShowing() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			hideSelected();
			if (toggleButton != null) {
				toggleButton.setChecked(false);
			}
			return true;
		}
		return false;
	}

	private void hideSelected() {
		View contentView = contentViews.get(selectedIndex).getChildAt(0);
		if (contentView instanceof Collapsible) {
			((Collapsible) contentView).hide();
		}
	}

	public void setTitle(String title) {
	};

	public void setTabText(String text) {
	}

	public void setTabText(int textArray, int index, int valueArray) {
	}

	/**
	 * Reopens the popup on the selected entry, then unregisters the dismiss listener so later
	 * dismissals do not call back here.
	 */
	@Override
	public void onDismiss() {
		showPopup(selectedIndex);
		popupWindow.setOnDismissListener(null);
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		buttonClickListener = listener;
	}

	protected DropDownMenu() {
		super(null);
	}

	public DropDownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
