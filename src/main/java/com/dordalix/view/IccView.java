/*
 * Stacks three icon images at the top of a FrameLayout. Each icon sits centred in a full-width
 * LinearLayout whose height comes from the first drawable. The final scan-line image starts
 * invisible. IccLayoutListener passes iconViews[1] and iconViews[2] to ScanAnimator after layout,
 * and ScanAnimator then drives their sizes and visibility.
 */
package com.dordalix.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrifen.pay.act.res.ResourceIds;

public class IccView extends FrameLayout {
	/**
	 * Order matches iconNames; indexes 1 and 2 are the ones animated.
	 */
	public ImageView[] iconViews;

	private String[] iconNames;
	private int topMargin = 0;

	{
		iconNames = new String[] {
				"pay_sdk_swiper_detected_icc_1",
				"pay_sdk_swiper_detected_icc_2", 
				"pay_sdk_swiper_red_scan_line" };
	}

	public IccView(Context context, int mode) {
		super(context);
		// mode only sets the top margin applied to every row.
		this.topMargin = mode;
		initViews(context);
	}

	private void initViews(Context context) {
		int frameHeight = 0;

		LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		imageParams.gravity = Gravity.CENTER_HORIZONTAL;

		iconViews = new ImageView[iconNames.length];
		for (int i = 0; i < iconNames.length; i++) {
			Drawable drawable = new BitmapDrawable(getResources(),BitmapFactory.decodeResource(getResources(),
							ResourceIds.ImageResolver.getMipmapId(context, iconNames[i])));
			// All rows take the first positive intrinsic height, keeping them the same size.
			if (frameHeight <= 0)
				frameHeight = drawable.getIntrinsicHeight();
			
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			
			ImageView imageView = new ImageView(context);
			// These FrameLayout.LayoutParams extend margin params, as ScanAnimator.update requires
			// when it casts them.
			imageView.setLayoutParams(imageParams);
			imageView.setImageDrawable(drawable);
			imageView.setVisibility(i == iconNames.length-1?View.INVISIBLE:View.VISIBLE);

			LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT, frameHeight);
			frameParams.gravity =Gravity.TOP;
			frameParams.topMargin = topMargin;
			layout.setLayoutParams(frameParams);
		
			layout.addView(imageView);
			super.addView(layout);
			iconViews[i] =imageView;
		}
	}
}
