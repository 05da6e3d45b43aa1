// Stand-in for the TianYu (whty) reader SDK's CWhtySwiperStateChangedListener: the reader's events, as the app's
// TianYu1Listener/TianYu2Listener implement them. CWhtySwiperControllerImpl calls them on the main looper.
package com.whty.impay.device;

public interface CWhtySwiperStateChangedListener {
	void onWaitingForCardSwipe();

	void onWaitingForDevice();

	void onTimeout();

	void onDecodingStart();

	void onError(int type, String errorMessage);

	void onDetectIcc();

	void onBluetoothBounding();

	void onBluetoothBounded();

	void onDeviceUnplugged();

	void onDetectStart();

	void onDetected();

	void onICResponse(int type, byte[] response, byte[] scriptResponse);

	void onDecodeCompleted(String formatID, String maskedPAN, String encTrack1, int track1Length, int track2Length,
			int track3Length, String pan, String cardHolderName, String ksn, String serviceCode, String track3,
			String encTrack3, String encPIN, boolean pinStatus, String cardSN, String effectiveDate);

	void onDecodeError(int errType);

	void onGetKsnCompleted(String ksn);

	void onInterrupted();

	void onTradeCancel();

	void onDetectNoBlueTooth();

	void onNoDeviceDetected();

	void onCardSwipeDetected();

	void onDevicePlugged();

	void onDetecteError();
}
