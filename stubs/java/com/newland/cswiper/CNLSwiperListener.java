// Stand-in for the NewLand reader SDK's CNLSwiperListener: the reader's events, as the app's NewLandListener implements
// them. CNLSwiperController calls them on the main looper.
package com.newland.cswiper;

public interface CNLSwiperListener {
	void onWaitingForCardSwipe();

	void onWaitingForDevice();

	void onTimeout();

	void onDecodingStart();

	void onError(int type, String errorMessage);

	void onDetectIcc();

	void onBluetoothBounding();

	void onBluetoothBounded();

	void onDeviceDetected();

	void onNoDeviceDetected();

	void onCardSwipeDetected();

	void onDecodeCompleted(String formatID, String maskedPAN, String encTrack1, int track1Length, int track2Length,
			int track3Length, String pan, String cardHolderName, String ksn, String serviceCode, String track3,
			String encTrack3, String encPIN, boolean pinStatus, String repeatCardCnt, String extData);

	void onDecodeError();

	void onGetKsnCompleted(String ksn);

	void onInterrupted();

	void onTradeCancel();

	void onDeviceUnplugged();

	void onDetectNoBlueTooth();

	void onDevicePlugged();
}
