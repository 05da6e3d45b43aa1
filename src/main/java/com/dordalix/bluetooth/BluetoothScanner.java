/*
 * Finds nearby devices and reports matches to a caller. On API 18 and later it runs a Bluetooth LE
 * scan through ScanCallback, which ScanTimeoutTask stops after ten seconds; on older versions it
 * runs classic discovery, whose broadcasts reach ScanReceiver. Each found device goes through the
 * shared DeviceMatcher, and matches go to the ReaderCallbackAdapter stored by setScanning, so a
 * callback must be set before results or a cancel arrive. The helper classes read and write the
 * package fields scanning, matcher, adapter and callback directly.
 */
package com.dordalix.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dordalix.d.ReaderCallbackAdapter;
import com.dordalix.scan.DeviceMatcher;

/***
 * 手机蓝牙管理类
 */
public final class BluetoothScanner {
	final Context context;
	final BluetoothAdapter adapter;
	DeviceMatcher matcher;
	boolean scanning = false;
	boolean singleMatch = false;
	private final int scanTimeout = 10 * 1000;
	/**
	 * The timeout task runs on the looper of the thread that builds the scanner.
	 */
	private Handler handler = new Handler(Looper.myLooper());
	ReaderCallbackAdapter callback;
	BluetoothAdapter.LeScanCallback leScanCallback = null;
	BroadcastReceiver receiver = new ScanReceiver(this);

	public BluetoothScanner(Context context) {
		this.context = context;
		
		adapter = BluetoothAdapter.getDefaultAdapter();
		matcher = new DeviceMatcher();
		
		// Below API 18 leScanCallback stays null, and setScanning uses classic discovery instead.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			leScanCallback = new ScanCallback(this);
		}
	}
	
	/**
	 * Returns true when an adapter exists and is already on, or when enable() reports that it has
	 * started turning it on. With no adapter it shows a toast and returns false.
	 */
	private boolean ensureBluetoothEnabled() {
		boolean ret = false;
		if(adapter != null && !adapter.isEnabled()) {
			ret = adapter.enable();
		} else if(adapter == null) {
			Toast.makeText(context, "很遗憾，您的手机不支持蓝牙！", Toast.LENGTH_SHORT).show();
		} else if(adapter != null && adapter.isEnabled()) {
			ret = true;
		}
		return ret;
	}
	
	private void startClassicDiscovery() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		context.registerReceiver(receiver, filter);
		adapter.startDiscovery();
	}
	
	private void stopClassicDiscovery() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. The catch absorbs it, so stopping without a prior start does not throw.
		try {
			if(context != null && receiver != null) {
				context.unregisterReceiver(receiver);
			}
		} catch(Exception e) { }
	}

	/**
	 * 设置蓝牙是否开始扫描
	 * @param isScanning true: 开始扫描, false: 停止扫描
	 */
	public void setScanning(boolean isScanning, ReaderCallbackAdapter callback) {
		if(callback != null) {
			this.callback = callback;
		}
		// isTimeout stays false, but the stop branch clears scanning first, so it reports
		// onSwiperMatched(null, true).
		boolean isTimeout = false;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			if(isScanning && ensureBluetoothEnabled()) {
				adapter.startLeScan(leScanCallback);
				// The timer is armed only when no scan is marked running. A repeated start during
				// a scan restarts the LE scan but keeps the first ten-second deadline.
				if(!scanning) {
					scanning = isScanning;
					handler.removeCallbacksAndMessages(null);
					handler.postDelayed(new ScanTimeoutTask(this, isScanning), scanTimeout);
				}
			} else if(isScanning || adapter == null) {
				this.callback.notifyTradeCancel();
			} else {
				this.scanning = false;
				this.matcher.clearScanned();
				adapter.stopLeScan(leScanCallback);
				this.callback.onSwiperMatched(null, !scanning ? true : isTimeout);
			}
		} else {
			// On this path only discovery starts and stops: no timeout is posted and scanning is
			// left unchanged.
			if(isScanning) {
				startClassicDiscovery();
			} else {
				this.matcher.clearScanned();
				adapter.cancelDiscovery();
				stopClassicDiscovery();
			}
		}
	}
}
