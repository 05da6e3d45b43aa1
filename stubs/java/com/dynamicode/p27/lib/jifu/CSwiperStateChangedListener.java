// Stand-in for the DongLian (dynamicode P27) reader SDK's CSwiperStateChangedListener: the reader's events, as the
// app's DongLianListener implements them. CDcSwiperController calls them on the main looper.
package com.dynamicode.p27.lib.jifu;

public interface CSwiperStateChangedListener {
	void onWaitingForCardSwipe();

	void onTimeout();

	void onError(int type, String errorMessage);

	void onDetectIcc();

	void onBluetoothBounding();

	void onBluetoothBounded();

	void onDeviceUnplugged();

	void onDetectStart();

	void onDetecteError();

	void onDetected();

	void onICResponse(int type, byte[] response, byte[] scriptResponse);

	void onDecodeCompleted(String formatID, String maskedPAN, String encTrack1, int track1Length, int track2Length,
			int track3Length, String pan, String cardHolderName, String ksn, String serviceCode, String track3,
			String encTrack3, String encPIN, boolean pinStatus, String cardSN);

	void onDecodeError();

	void onGetKsnCompleted(String ksn);

	void onInterrupted();

	void onTradeCancel();

	void onDetectNoBlueTooth();
}
