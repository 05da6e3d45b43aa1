/*
 * Handles the classic-discovery broadcasts that BluetoothScanner registers for. Each found device
 * is passed through the owner's matcher, and a match goes to the owner's callback. A finished
 * discovery run is started again.
 */
package com.dordalix.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dordalix.model.DeviceModel;

class ScanReceiver extends BroadcastReceiver {
	final BluetoothScanner owner;
	ScanReceiver(BluetoothScanner owner) { this.owner = owner; }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A match is reported whatever the scanning flag is; the flag only sets the second
		// argument. That argument is true on the classic path, because setScanning does not set
		// scanning there.
		if(BluetoothDevice.ACTION_FOUND.equals(action)) {
			// Discovery has found a device. Get the BluetoothDevice
			// object and its info from the Intent.
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			DeviceModel deviceModel = owner.matcher.matchDevice(device, owner.singleMatch);
			if(deviceModel != null) {
				owner.callback.onSwiperMatched(deviceModel, !owner.scanning);
			}
		} else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			// Restarting while scanning is false keeps classic discovery running until
			// setScanning(false) unregisters this receiver.
			if(!owner.scanning) {
				if(owner.adapter != null) {
					owner.adapter.startDiscovery();
				}
			}
		}
	}
}
