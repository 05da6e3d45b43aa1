/*
 * Runs once per second on CountdownTimer's timer thread, decrementing remaining and reporting
 * onTick(true). When remaining reaches zero it also reports onTick(false) and cancels and clears
 * the owner's timer and task. A count of 3 gives true, true, true, then false on the third tick.
 */
package com.ralrifen.pay.util;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final CountdownTimer owner;
	
	CountdownTask(CountdownTimer owner) { this.owner = owner; }
	@Override
	public void run() {
		owner.remaining--;
		owner.callback.onTick(true);
		if (owner.remaining <= 0) {
			owner.callback.onTick(false);
			if (owner.timer != null) {
				owner.timer.cancel();
				owner.timer = null;
			}
			if (owner.task != null) {
				owner.task.cancel();
				owner.task = null;
			}
		}
	}
	
}
