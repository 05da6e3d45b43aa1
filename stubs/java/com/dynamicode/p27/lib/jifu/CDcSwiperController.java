// Stand-in for the DongLian (dynamicode P27) Bluetooth card reader SDK's CDcSwiperController: connect, KSN, amount,
// swipe, stop, disconnect. It "reads" the card set by the system property card.reader (see standin.CardSetting) and
// reports it through the listener the app registered, on the main looper; with no card set it reports onTimeout.
package com.dynamicode.p27.lib.jifu;

import android.content.Context;

import standin.CardSetting;

public class CDcSwiperController {
	private final CSwiperStateChangedListener listener;
	private boolean swiping;

	public CDcSwiperController(Context context, CSwiperStateChangedListener listener) {
		this.listener = listener;
	}

	public void connectBluetoothDevice(int timeout, final String address) {
		CardSetting.post(new Runnable() {
			public void run() {
				listener.onBluetoothBounding();
				if (address != null && address.length() > 0) {
					listener.onBluetoothBounded();
				} else {
					listener.onDetectNoBlueTooth();
				}
			}
		});
	}

	public String getCSwiperKsn() {
		final String ksn = CardSetting.readerKsn();
		CardSetting.post(new Runnable() {
			public void run() {
				listener.onGetKsnCompleted(ksn);
			}
		});
		return ksn;
	}

	public void setAmount(String amount, String amountDesc, String currencyCode, CTransType type) {
	}

	public void startCSwiper(int mode, byte[] random, byte[] extraData, int timeout) {
		swiping = true;
		CardSetting.post(new Runnable() {
			public void run() {
				listener.onWaitingForCardSwipe();
				CardSetting card = CardSetting.current();
				if (!swiping) {
					return;
				}
				swiping = false;
				if (card == null) {
					listener.onTimeout();
					return;
				}
				String track2 = card.track2();
				listener.onDecodeCompleted("0", card.maskedPan(), track2, 0, track2.length(), 0, card.pan, "",
						card.ksn, "101", "", "", "", false, "00");
			}
		});
	}

	public void stopCSwiper() {
		swiping = false;
	}

	public void disconnectBT() {
	}
}
