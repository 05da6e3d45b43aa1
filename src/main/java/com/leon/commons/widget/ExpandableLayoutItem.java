/*
 * Provides a list item with a fixed header and a content area that animates open and shut,
 * swapping an up or down arrow icon to match. Content is placed with setContentView, which starts
 * it hidden; expand and collapse change its height frame by frame, while resetToClosed and
 * showContentImmediately jump straight to a state. The open flag is shared by every path and read
 * by the header touch listener, which closes an open item on release. hide adds a guard so
 * repeated calls within one animation duration start only one collapse, and records in closeByUser
 * whether the last close came from a header tap.
 */
package com.leon.commons.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syh.pay.R;

public class ExpandableLayoutItem extends RelativeLayout {

	private boolean open;
	private FrameLayout headerLayout;
	private FrameLayout contentLayout;
	private int duration;
	private ImageView arrowIcon;
	/**
	 * True for one animation duration after hide starts a collapse, so further hide calls in that
	 * window do not start another.
	 */
	private Boolean hideInProgress = false;
	/**
	 * Set false by every hide call and back to true only by the header touch listener, so it tells
	 * whether the last close came from a tap.
	 */
	private Boolean closeByUser = true;

	/**
	 * This constructor skips initView, so the header, content and arrow fields stay null and the
	 * setters and animations cannot be used.
	 */
	public ExpandableLayoutItem(Context context) {
		super(context);
	}

	public ExpandableLayoutItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public ExpandableLayoutItem(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	private void initView(final Context context, AttributeSet attrs) {
		View view = View.inflate(context, R.layout.view_expandable, this);
		headerLayout = (FrameLayout) view
				.findViewById(R.id.view_expandable_headerlayout);
		contentLayout = (FrameLayout) view
				.findViewById(R.id.view_expandable_contentLayout);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				com.syh.pay.R.styleable.expandablelistview);

		if (!this.isInEditMode()) {
			// Falls back to the platform short animation time when the attribute is not given in
			// XML.
			duration = ta
					.getInteger(
							2,
							getContext()
									.getResources()
									.getInteger(
											android.R.integer.config_shortAnimTime));
			this.setTag(ExpandableLayoutItem.class.getName());
			arrowIcon = (ImageView) view.findViewById(R.id.expandable_iv);
			this.headerLayout.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// hide runs before closeByUser is set, because hide itself clears that flag.
					if (isOpen() && event.getAction() == MotionEvent.ACTION_UP) {
						hide();
						closeByUser = true;
					}

					// Consumes ACTION_DOWN only while open so the later ACTION_UP reaches this
					// listener; when closed, touches pass through to the header.
					return (isOpen() && event.getAction() == MotionEvent.ACTION_DOWN);
				}
			});

		}
		ta.recycle();
	}

	public void setHeaderView(View view) {
		if (view == null) {
			return;
		}

		headerLayout.removeAllViews();
		headerLayout.addView(view);
	}

	public void setContentView(View view) {
		if (view == null) {
			return;
		}

		contentLayout.removeAllViews();
		contentLayout.addView(view);
		// New content starts hidden, so the item shows as closed until expand or
		// showContentImmediately runs.
		contentLayout.setVisibility(View.GONE);
	}

	public void expand(final View view) {
		open = true;
		// Measures at the parent's exact width with unbounded height to find the full height the
		// content needs.
		view.measure(View.MeasureSpec.makeMeasureSpec(
				((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int targetHeight = view.getMeasuredHeight();

		// Height drops to 0 before the view is made visible, so the first frame starts fully
		// closed.
		view.getLayoutParams().height = 0;
		view.setVisibility(View.VISIBLE);
		final int contentHeight = targetHeight;

		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				// For example a contentHeight of 400 at time 0.25 gives 100; the last frame
				// switches to WRAP_CONTENT so later content changes still resize it.
				int valueIncrement = interpolatedTime == 1 ? LayoutParams.WRAP_CONTENT
						: (int) (contentHeight * interpolatedTime);
				view.getLayoutParams().height = valueIncrement;
				view.requestLayout();

				arrowIcon.setImageResource(R.drawable.wdsh_icon_up);
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		animation.setDuration(duration);
		view.startAnimation(animation);
	}

	public FrameLayout getContentLayout() {
		return contentLayout;
	}

	public void collapse(final View view) {
		open = false;
		// Starts from the last measured height, so the view must have been laid out once for the
		// collapse to have a starting size.
		final int originalHeight = view.getMeasuredHeight();
		Animation animation = new Animation() {
			@Override
			public boolean willChangeBounds() {
				return true;
			}

			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				if (interpolatedTime == 1) {
					view.setVisibility(View.GONE);
					open = false;
				} else {
					// For example an originalHeight of 400 at time 0.75 gives 100; the last frame
					// hides the view instead of setting a height.
					int valueDecrement = (int) (originalHeight - (originalHeight * interpolatedTime));
					view.getLayoutParams().height = valueDecrement;
					view.requestLayout();
				}

				arrowIcon.setImageResource(R.drawable.wdsh_icon_down);
			}
		};
		animation.setDuration(duration);
		// The animation runs on this item, not on the content, and each frame resizes the content
		// view.
		this.startAnimation(animation);
	}

	public void resetToClosed() {
		// Height 0 makes a later expand grow from nothing, as expand itself would.
		contentLayout.getLayoutParams().height = 0;
		contentLayout.invalidate();
		contentLayout.setVisibility(View.GONE);
		arrowIcon.setImageResource(R.drawable.wdsh_icon_down);
		open = false;
	}

	public void showContentImmediately() {
		if (!open) {
			contentLayout.setVisibility(View.VISIBLE);
			open = true;
			// WRAP_CONTENT restores the natural height that a reset or collapse left at 0.
			contentLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			contentLayout.invalidate();
			arrowIcon.setImageResource(R.drawable.wdsh_icon_up);
		}
	}

	public boolean isOpen() {
		return open;
	}

	public void hide() {
		if (!hideInProgress) {
			collapse(contentLayout);

			hideInProgress = true;
			// The Handler posts to the calling thread's looper, so the flag clears duration
			// milliseconds later on that thread.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					hideInProgress = false;
				}
			}, duration);
		}
		// Runs even when the collapse is skipped, so any hide call marks the close as not user
		// initiated.
		closeByUser = false;
	}

	public Boolean getCloseByUser() {
		return closeByUser;
	}

}
