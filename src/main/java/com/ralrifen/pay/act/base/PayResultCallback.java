/*
 * Turns countdown ticks into UI work: while running it posts message 0 with the remaining time as
 * a String, and otherwise finishes the activity.
 */
package com.ralrifen.pay.act.base;

import com.ralrifen.pay.util.CountdownTimer;

class PayResultCallback implements CountdownTimer.TickCallback {
	final BaseActViewActivity activity;

	PayResultCallback(BaseActViewActivity activity) {
		this.activity = activity;
	}

	public void onTick(boolean running) {
		if (!running) {
			this.activity.finish();
			System.gc();
		} else
			this.activity.messageHandler.obtainMessage(0, this.activity
					.countdown.getRemaining() + "").sendToTarget();
	}
}
