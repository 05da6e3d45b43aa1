/*
 * Worker-thread task started by buildLayout that passes the selected device's address to the
 * reader, only if one was built.
 */
package com.ralrifen.pay.act.screen;

class StartReadTask implements Runnable {
	final SwipeScanView owner;

	@Override
	public void run() {
		if (owner.reader != null) {
			owner.reader.onError(300000, owner.selectedDevice.getAddress());
		}
	}

	StartReadTask(final SwipeScanView owner) {
		this.owner = owner;
	}
}
