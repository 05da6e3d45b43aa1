/*
 * Posted by BluetoothScanner ten seconds after an LE scan starts. When run with a true flag it
 * shows a toast, clears scanning, reports onSwiperMatched(null, true), empties the matcher and
 * stops the LE scan.
 */
package com.dordalix.bluetooth;

import android.widget.Toast;

class ScanTimeoutTask implements Runnable {
	final BluetoothScanner owner;
	private final boolean timedOut;
	ScanTimeoutTask(BluetoothScanner owner, boolean timedOut) {
		this.owner = owner;
		this.timedOut = timedOut;
	}
	
	@Override
	public void run() {
		boolean isTimeout = false;
		// The flag is the isScanning value from setScanning, which is true whenever this task is
		// posted.
		if(timedOut) {
			Toast.makeText(owner.context, "蓝牙扫描结束!", Toast.LENGTH_SHORT).show();
			owner.scanning = false;
			owner.callback.onSwiperMatched(null, !owner.scanning ? true : isTimeout);
			owner.matcher.clearScanned();
			owner.adapter.stopLeScan(owner.leScanCallback);
		}
	}
	
}
