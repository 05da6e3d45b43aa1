/*
 * Shows a looping five-frame waiting animation, each frame held 200 ms for a one-second cycle, in
 * an image centred at the top of a full-size FrameLayout. The animation starts in the constructor
 * and runs on AnimationDrawable alone, with no Timer or ScanAnimator involved.
 */
package com.dordalix.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralrifen.pay.act.res.ResourceIds;

public class WaitView extends FrameLayout {
	private int topMargin = 0;

	public WaitView(Context context, int mode) {
		super(context);
		this.topMargin = mode;
		initAnimation(context);
	}

	private void initAnimation(Context context) {
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// Sets its own params to fill the parent; a parent may replace them when it adds the view.
		setLayoutParams(frameParams);

		Drawable frame0 = getResources()
				.getDrawable(
						ResourceIds.ImageResolver.getMipmapId(context,
								"pay_sdk_swiper_wait_swipecard_1"));
		Drawable frame1 = getResources()
				.getDrawable(
						ResourceIds.ImageResolver.getMipmapId(context,
								"pay_sdk_swiper_wait_swipecard_2"));
		Drawable frame2 = getResources()
				.getDrawable(
						ResourceIds.ImageResolver.getMipmapId(context,
								"pay_sdk_swiper_wait_swipecard_3"));
		Drawable frame3 = getResources()
				.getDrawable(
						ResourceIds.ImageResolver.getMipmapId(context,
								"pay_sdk_swiper_wait_swipecard_4"));
		Drawable frame4 = getResources()
				.getDrawable(
						ResourceIds.ImageResolver.getMipmapId(context,
								"pay_sdk_swiper_wait_swipecard_5"));

		Drawable[] frames = { frame0, frame1, frame2, frame3, frame4 };
		AnimationDrawable animationDrawable = new AnimationDrawable();

		// false makes the frames repeat instead of stopping on the last one.
		animationDrawable.setOneShot(false);
		for (int i = 0; i < frames.length; i++) {
			animationDrawable.addFrame(frames[i], 200);
		}

		animationDrawable.start();

		LayoutParams imageParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		imageParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		// The constructor's mode becomes this top margin, in the same way as AnimView and IccView.
		imageParams.topMargin = topMargin;

		ImageView imageview = new ImageView(context);
		imageview.setLayoutParams(imageParams);
		imageview.setImageDrawable(animationDrawable);
		super.addView(imageview);

	}
}
