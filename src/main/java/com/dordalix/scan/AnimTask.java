/*
 * Timer tick that adds one period to ScanAnimator.elapsed and posts a frame message to the
 * handler.
 */
package com.dordalix.scan;

import java.util.TimerTask;

class AnimTask extends TimerTask {
	@Override
	public void run() {
    	ScanAnimator.elapsed +=ScanAnimator.period;
    	ScanAnimator.handler.sendEmptyMessage(0xa100);		
	}
}
