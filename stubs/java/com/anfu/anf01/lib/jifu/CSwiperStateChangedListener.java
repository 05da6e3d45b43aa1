// Stand-in for the ShenZhou (anfu ANF01) reader SDK's CSwiperStateChangedListener: the reader's events, as the app's
// ShenZhou1Listener/ShenZhou2Listener implement them. CAFSwiperController calls them on the main looper.
package com.anfu.anf01.lib.jifu;

public interface CSwiperStateChangedListener {
	void onWaitingForCardSwipe();

	void onTimeout();

	void onError(int type, String errorMessage);

	void onDetectIcc();

	void onBluetoothBounding();

	void onBluetoothBounded();

	void onBluetoothConnectFail();

	void onDeviceUnplugged();

	void onDetectStart();

	void onDetecteError();

	void onDetected();

	void onDetectTrack();

	void onICResponse(int type, byte[] response, byte[] scriptResponse);

	void onDecodeCompleted(String formatID, String maskedPAN, String encTrack1, int track1Length, int track2Length,
			int track3Length, String pan, String cardHolderName, String ksn, String serviceCode, String track3,
			String encTrack3, String encPIN, boolean pinStatus, String cardSN, String effectiveDate);

	void onDecodeError();

	void onGetKsnCompleted(String ksn);

	void onInterrupted();

	void onTradeCancel();
}
