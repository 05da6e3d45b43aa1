/*
 * Drives the slide that starts when a device row is tapped. Each progress step scales and moves
 * the scan area and moves the status text and divider line by amounts taken from the panel's
 * measured distances. When the slide ends, it shows the detect-start state view and builds the
 * reader on the UI thread.
 */
package com.ralrifen.pay.act.screen;

import android.app.Activity;

import com.ralrifen.pay.util.AnimationHelper;

class ScanAnimListener implements AnimationHelper.AnimationCallback {
	final SwipeScanView owner;

	@Override
	public void onProgress(final float fraction) {
		// At fraction 0.5 the frame is scaled to 1.5, and at fraction 1 to twice its size.
		owner.scanFrame.setScaleX(1.0f + 1.0f * fraction);
		owner.scanFrame.setScaleY(1.0f + 1.0f * fraction);
		owner.scanFrame.setTranslationY(fraction * (this.owner.travelDistance / 2.0f));
		// The status text is already offset by travelDistance at fraction 0, and only the status
		// bar height part grows with progress.
		owner.statusText.setTranslationY(this.owner.travelDistance + this.owner.statusBarHeight * fraction);
		owner.progressLine.setTranslationY((this.owner.travelDistance + this.owner.itemHeight) * fraction);
	}

	@Override
	public void onEnd(final boolean flag) {
		owner.showState("onDetectStart");
		((Activity) owner.activityContext).runOnUiThread(new StartSwipeTask(this));
	}

	@Override
	public boolean isReverse() {
		return false;
	}

	ScanAnimListener(final SwipeScanView owner) {
		this.owner = owner;
	}
}
