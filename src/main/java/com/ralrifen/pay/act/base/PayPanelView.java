/*
 * Provides the base view for one payment panel: a FrameLayout stacking a header bar, the
 * subclass's content from createContent and a footer text strip. The constructor measures the
 * screen, reads the status bar height and sets contentTopMargin to twice that height. The header
 * is exactly that tall and the content starts below it. HeaderBar and FooterView are inner helpers
 * that build their views once in buildLayout and keep references so setTitle, addHeaderButtons,
 * setFooterText and setFooterVisibility can update them later. panelWidth is also used by
 * BaseActViewActivity as the slide distance.
 */
package com.ralrifen.pay.act.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrifen.pay.act.res.ResourceIds;

public abstract class PayPanelView extends FrameLayout {

	protected int panelWidth = 0;
	protected int panelHeight = 0;
	public int statusBarHeight = 0;
	/**
	 * Kept at 100 pixels when the status bar lookup below fails, so the header and content offset
	 * still have a usable height.
	 */
	protected int contentTopMargin = 100;

	Context context;
	private HeaderBar header;
	private FooterView footer;

	public PayPanelView(Context context) {
		super(context);
		this.context = context;
		// Any exception is swallowed: if the context is not an Activity, width and height stay 0
		// and the margin stays 100; if only the reflective lookup fails, width and height are
		// already set.
		try {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			((Activity) this.context).getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);
			this.panelWidth = displayMetrics.widthPixels;
			this.panelHeight = displayMetrics.heightPixels;
			// status bar height read from the internal dimen resources via reflection
			Class dimenClass = Class.forName("com.android.internal.R$dimen");
			this.statusBarHeight = context
					.getResources()
					.getDimensionPixelSize(
							Integer.parseInt(dimenClass
									.getField("status_bar_height")
									.get(dimenClass.newInstance()).toString()));
			// For example, a 72-pixel status bar gives a 144-pixel header, which leaves 142 pixels
			// for the header controls above a 2-pixel divider.
			this.contentTopMargin = (2 * this.statusBarHeight);
		} catch (Exception e) {
		}
		// Runs inside the constructor, so a subclass's createContent executes before that
		// subclass's own field initializers and constructor body have run.
		buildLayout();
	}

	private void buildLayout() {
		// Clears any existing children so a repeated build does not stack a second header, content
		// and footer.
		if (getChildCount() > 0)
			removeAllViews();
		this.header = new HeaderBar();
		this.footer = new FooterView();
		addView(this.header.buildView());
		View view = createContent(this.context);
		if (view != null) {
			FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			contentParams.topMargin = this.contentTopMargin;
			view.setLayoutParams(contentParams);
			addView(view);
		}
		addView(this.footer.buildView());
	}

	public abstract View createContent(Context context);

	public void onShown() {
	}

	public void setFooterVisibility(int visibility) {
		this.footer.setFooterVisibility(visibility);
	}

	public void setFooterText(CharSequence text) {
		this.footer.setText(text);
	}

	public void setTitle(String title) {
		this.header.setTitle(title);
	}

	public void addHeaderButtons(View... buttons) {
		this.header.addButton(buttons);
	}

	// true when the view was clicked again within 500 ms of the last recorded click
	protected boolean isRapidClick(View view) {
		// The tag under key -1 holds the last accepted click time. On the first click it is stored
		// and false is returned. Later clicks under 500 ms return true without updating the tag,
		// so the window counts from the last accepted click. Example: clicks at 0, 300 and 700 ms
		// give false, true, false.
		Object lastClickTime = view.getTag(-1);
		boolean rapid = true;
		long now = System.currentTimeMillis();
		if ((lastClickTime == null) || (!(lastClickTime instanceof Long)))
			view.setTag(-1, Long.valueOf(now));
		boolean isLong = lastClickTime instanceof Long;
		boolean result = false;
		if (isLong) {
			long elapsed = now - ((Long) lastClickTime).longValue();
			boolean withinWindow = false;
			if (elapsed < 500L)
				withinWindow = rapid;
			if (!withinWindow) {
				view.setTag(-1, Long.valueOf(now));
				result = false;
			} else {
				result = rapid;
			}
		}
		return result;
	}

	/**
	 * Built once by buildLayout and added last, so the footer draws on top of the content view
	 * that starts at the same offset.
	 */
	public class FooterView {
		private TextView footerText;

		public FooterView() {
		}

		public View buildView() {
			this.footerText = new TextView(PayPanelView.this.context);
			FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// Placed at the same offset as the content, directly under the header divider, with a
			// height that wraps its text.
			footerParams.topMargin = PayPanelView.this.contentTopMargin;
			this.footerText.setLayoutParams(footerParams);
			this.footerText.setGravity(Gravity.CENTER);
			this.footerText.setTextSize(10.0F);
			this.footerText
					.setTextColor(ResourceIds.ColorPalette.WHITE);
			this.footerText
					.setBackgroundColor(ResourceIds.ColorPalette.HIGHLIGHT);
			return this.footerText;
		}

		public void setFooterVisibility(int visibility) {
			this.footerText.setVisibility(visibility);
		}

		public void setText(CharSequence text) {
			this.footerText.setText(text);
		}
	}

	class HeaderBar {
		final PayPanelView outer = PayPanelView.this;
		private String closeIconName = "pay_sdk_close";
		private int dividerHeight = 2;
		/**
		 * Evaluated when HeaderBar is created in buildLayout, after the constructor has set
		 * contentTopMargin, so it takes the measured value minus the divider.
		 */
		private int barHeight = PayPanelView.this.contentTopMargin - dividerHeight;
		private TextView titleView;
		private LinearLayout buttonContainer;

		/**
		 * StateListDrawable picks the first entry whose states match, so the pressed, focused and
		 * selected entries must come before the plain enabled one. Each call builds a new
		 * instance, so every view gets its own drawable.
		 */
		private StateListDrawable buildBackground() {

			StateListDrawable background = null;

			ColorDrawable normalDrawable = new ColorDrawable(ResourceIds.ColorPalette.WHITE);
			ColorDrawable pressedDrawable = new ColorDrawable(ResourceIds.ColorPalette.OFF_WHITE);

			if ((pressedDrawable != null) && (normalDrawable != null)) {
				background = new StateListDrawable();
				background.addState(
						new int[] { android.R.attr.state_pressed,
								android.R.attr.state_enabled }, pressedDrawable);
				background.addState(
						new int[] { android.R.attr.state_enabled,
								android.R.attr.state_focused }, pressedDrawable);
				background.addState(
						new int[] { android.R.attr.state_enabled,
								android.R.attr.state_selected }, pressedDrawable);
				background.addState(new int[] { android.R.attr.state_enabled },
						normalDrawable);
			}
			return background;

		}

		public View buildView() {
			FrameLayout barLayout = new FrameLayout(
					PayPanelView.this.context);
			barLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					PayPanelView.this.contentTopMargin));
			TextView closeButton = new TextView(PayPanelView.this.context);
			FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, this.barHeight);
			closeParams.leftMargin = 10;
			closeButton.setBackground(buildBackground());
			closeButton.setLayoutParams(closeParams);
			closeButton.setPadding(10, 0, 10, 0);
			closeButton.setId(ResourceIds.StatusCodes.STATUS_SUCCESS);
			closeButton.setGravity(Gravity.CENTER_VERTICAL);
			closeButton.setTextColor(ResourceIds.ColorPalette.BODY_TEXT);
			closeButton.setTextSize(16.0F);
			closeButton
					.setCompoundDrawablesWithIntrinsicBounds(
							PayPanelView.this.context.getResources().getDrawable(
									ResourceIds.ImageResolver.getMipmapId(PayPanelView.this.context, closeIconName)), null, null, null);
			closeButton.setText("    ");
			closeButton.setOnClickListener(new CloseClickListener(this));
			this.titleView = new TextView(PayPanelView.this.context);
			this.titleView
					.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.barHeight));
			this.titleView.setGravity(Gravity.CENTER);
			this.titleView.setId(ResourceIds.StatusCodes.STATUS_FAILED);
			this.titleView.setTextSize(18.0F);
			this.titleView
					.setBackgroundColor(ResourceIds.ColorPalette.WHITE);
			this.titleView.setPadding(0, 0, 0, -5);
			this.titleView
					.setTextColor(ResourceIds.ColorPalette.BODY_TEXT);
			this.buttonContainer = new LinearLayout(PayPanelView.this.context);
			FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, this.barHeight);
			// 21 is Gravity.RIGHT combined with Gravity.CENTER_VERTICAL, pinning the added buttons
			// to the right end of the bar.
			containerParams.gravity = 21;
			containerParams.rightMargin = 10;
			this.buttonContainer.setPadding(10, 0, 10, 0);
			this.buttonContainer.setBackground(buildBackground());
			this.buttonContainer.setGravity(Gravity.CENTER);
			this.buttonContainer.setLayoutParams(containerParams);
			// Added buttons line up in a row.
			this.buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
			View divider = new View(PayPanelView.this.context);
			FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, 2);
			// Puts the 2-pixel divider on the last rows of the header height, just above where
			// content begins.
			dividerParams.topMargin = (PayPanelView.this.contentTopMargin - 2);
			divider.setLayoutParams(dividerParams);
			GradientDrawable dividerGradient = new GradientDrawable();
			dividerGradient
					.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
			int[] dividerColors = new int[3];
			dividerColors[0] = ResourceIds.ColorPalette.SUBTLE_TEXT;
			dividerColors[1] = ResourceIds.ColorPalette.SEPARATOR;
			dividerColors[2] = ResourceIds.ColorPalette.OFF_WHITE;
			dividerGradient.setColors(dividerColors);
			divider.setBackground(dividerGradient);
			// The full-width title is added first, so the close button and button container are
			// drawn over it at the left and right ends.
			barLayout.addView(this.titleView);
			barLayout.addView(closeButton);
			barLayout.addView(this.buttonContainer);
			barLayout.addView(divider);
			return barLayout;
		}

		public void setTitle(String title) {
			this.titleView.setText(title);
		}

		/**
		 * Each button's own background is replaced with a fresh state drawable before it is
		 * appended to the horizontal row.
		 */
		public void addButton(View... buttons) {
			int i = buttons.length;
			for (int j = 0; j < i; j++) {
				View button = buttons[j];
				button.setBackground(buildBackground());
				this.buttonContainer.addView(button);
			}
		}
	}
}
