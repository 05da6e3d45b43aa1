/*
 * Runs on the looper of the thread that built SwipeScanView and handles message 99, which that
 * constructor sends. It creates the Bluetooth scanner and starts a scan whose matches are reported
 * to the panel's callback.
 */
package com.ralrifen.pay.act.screen;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dordalix.bluetooth.BluetoothScanner;
import com.dordalix.c.DeviceRegistry;
import com.dordalix.c.SwiperManager;

class SwipeHandler extends Handler {
	SwipeHandler(final SwipeScanView owner, final Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(final Message message) {
		super.handleMessage(message);
		switch (message.what) {
			case 99: {
				try {
					// 扫描刷卡器
					DeviceRegistry.getOrCreate(owner.activityContext, SwiperManager.class);
					owner.scanner = new BluetoothScanner(owner.activityContext);
					owner.scanner.setScanning(true, this.owner.callback);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			default:
				break;
		}
	}

	final SwipeScanView owner;
}
