/*
 * UI-thread task posted when the scan animation ends; it calls buildLayout on the panel.
 */
package com.ralrifen.pay.act.screen;

class StartSwipeTask implements Runnable {
	final ScanAnimListener owner;

	@Override
	public void run() {
		this.owner.owner.buildLayout();
	}

	StartSwipeTask(final ScanAnimListener owner) {
		this.owner = owner;
	}
}
