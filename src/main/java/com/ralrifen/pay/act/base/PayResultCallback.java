package com.ralrifen.pay.act.base;

import com.ralrifen.pay.util.CountdownTimer;

class PayResultCallback implements CountdownTimer.TickCallback {
	final BaseActViewActivity activity;

	PayResultCallback(BaseActViewActivity paramBaseActViewActivity) {
		this.activity = paramBaseActViewActivity;
	}

	/**
	 * false finishes the activity, and true posts the remaining count as a String for
	 * ResultHandler.
	 */
	public void onTick(boolean paramBoolean) {
		if (!paramBoolean) {
			this.activity.finish();
			System.gc();
		} else
			this.activity.messageHandler.obtainMessage(0, this.activity
					.countdown.getRemaining() + "").sendToTarget();
	}
}
