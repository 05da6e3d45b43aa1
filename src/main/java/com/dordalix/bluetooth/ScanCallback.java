/*
 * Receives each LE device found by the scan that BluetoothScanner starts and filters it through
 * the owner's matcher. A match is forwarded to the owner's callback only while scanning is true,
 * so the second argument passed is false.
 */
package com.dordalix.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;

import com.dordalix.model.DeviceModel;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class ScanCallback implements BluetoothAdapter.LeScanCallback {
	final BluetoothScanner owner;
	ScanCallback(BluetoothScanner owner) { this.owner = owner; }
	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		DeviceModel deviceModel = owner.matcher.matchDevice(device, owner.singleMatch);
		if(deviceModel != null) {
			if(owner.scanning) {
				owner.callback.onSwiperMatched(deviceModel, !owner.scanning);
			}
		}
	}
}
