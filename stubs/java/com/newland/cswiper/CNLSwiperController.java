// Stand-in for the NewLand Bluetooth card reader SDK's CNLSwiperController: connect, KSN (getKSN), amount, swipe, EMV
// step (doEmvApp), stop, disconnect. It "reads" the card set by the system property card.reader (see
// standin.CardSetting) and reports it through the listener the app registered, on the main looper; with no card set it
// reports onTimeout.
package com.newland.cswiper;

import android.content.Context;

import standin.CardSetting;

public class CNLSwiperController {
	private final CNLSwiperListener listener;
	private boolean swiping;

	public CNLSwiperController(Context context, CNLSwiperListener listener) {
		this.listener = listener;
	}

	public void connectBluetoothDevice(int timeoutSeconds, final String address) {
		CardSetting.post(new Runnable() {
			public void run() {
				listener.onBluetoothBounding();
				if (address != null && address.length() > 0) {
					listener.onBluetoothBounded();
				} else {
					listener.onNoDeviceDetected();
				}
			}
		});
	}

	public void getKSN() {
		final String ksn = CardSetting.readerKsn();
		CardSetting.post(new Runnable() {
			public void run() {
				listener.onGetKsnCompleted(ksn);
			}
		});
	}

	public void setAmount(String amount, String amountDesc, String currencyCode) {
	}

	public void startCSwiper(int mode, byte[] random, byte[] workingKey, byte[] terminalTime, int timeoutSeconds) {
		swiping = true;
		CardSetting.post(new Runnable() {
			public void run() {
				listener.onWaitingForCardSwipe();
				if (!swiping) {
					return;
				}
				swiping = false;
				if (CardSetting.current() == null) {
					listener.onTimeout();
					return;
				}
				decode();
			}
		});
	}

	/** The EMV step after a chip card was detected: reads the card like a swipe. */
	public void doEmvApp() {
		CardSetting.post(new Runnable() {
			public void run() {
				decode();
			}
		});
	}

	private void decode() {
		CardSetting card = CardSetting.current();
		if (card == null) {
			listener.onDecodeError();
			return;
		}
		String track2 = card.track2();
		listener.onDecodeCompleted("0", card.maskedPan(), track2, 0, track2.length(), 0, card.pan, "", card.ksn,
				"101", "", "", "", false, "0", "");
	}

	public void stopCSwiper() {
		swiping = false;
	}

	public void disconnectBT() {
	}
}
