/*
 * Turns reader events into calls to dispatchEvent(channel, event name, message), with channelName
 * starting as "blueTooth". Most notify methods send an empty message; the error and KSN ones carry
 * the code or the KSN. Three steps also tell a ReaderStateListener: Bluetooth bound, KSN ready and
 * card info starting, so setStateListener must be called before them. Card data is packed as JSON
 * and handed to dispatchCardData.
 */
package com.dordalix.d;

import com.ralrifen.pay.log.AppLogger;

import org.json.JSONObject;

public abstract class ReaderCallbackBase {
	/**
	 * Subclasses may reassign this; every event sent after that carries the new name.
	 */
	protected String channelName = "blueTooth";
	private ReaderStateListener listener;

	public void notifyBluetoothBounding() {
		String eventName = "onBluetoothBounding";
		String message = "";
		dispatchEvent(channelName, eventName, message);
	}

	public void notifyDecodeError(int errorCode) {
		String name = "onDecodeError";
		String message = "";
		dispatchEvent(channelName, name, message);
	}

	public void notifyError(int errorCode, String errorMessage) {
		AppLogger.error("onError,errorCode=%s;errorMsg=%s", errorCode,
				errorMessage);
		String name = "onError";
		// The code is sent in decimal, e.g. 5 becomes "5".
		String message = errorCode + "";
		dispatchEvent(channelName, name, message);
	}

	public void setStateListener(ReaderStateListener listener) {
		this.listener = listener;
	}

	public void notifyKsnCompleted(String ksn) {
		String name = "onGetKsnCompleted";
		// The event goes out before the listener call; with no listener set, the event is still
		// sent and a NullPointerException then reaches the caller.
		dispatchEvent(channelName, name, ksn);
		listener.onKsnReady();
	}

	public abstract void dispatchEvent(String channelName, String name,
			String message);

	public void notifyCardInfo(String formatID, String ksn, String encTracks,
			int track1Length, int track2Length, int track3Length,
			String randomNumber, String maskedPAN, String expiryDate,
			String cardHolderName, String cardType, String cardMAC,
			String icData, boolean keyError, String cardData,
			String handBrushWay, String trackHead, String ICHead,
			String swiperName) {
		AppLogger.debug("formatID=%s", formatID);
		AppLogger.debug("ksn=%s", ksn);
		AppLogger.debug("encTracks=%s", encTracks);
		AppLogger.debug("randomNumber=%s", randomNumber);
		AppLogger.debug("maskedPAN=%s", maskedPAN);
		AppLogger.debug("cardHolderName=%s", cardHolderName);
		AppLogger.debug("cardType=%s", cardType);
		AppLogger.debug("cardMAC=%s", cardMAC);
		// icData is masked in the log but still goes into the JSON below.
		AppLogger.debug("icData=%s", "***");
		AppLogger.debug("handBrushWay=%s", handBrushWay);
		AppLogger.debug("trackHead=%s", trackHead);
		AppLogger.debug("ICHead=%s", ICHead);
		AppLogger.debug("swiperName=%s", swiperName);
		try {
			// This sits inside the try, so a missing listener or any failure below becomes an
			// onInterrupted event instead of an exception.
			listener.onCardInfoStart();
			JSONObject cardInfo = new JSONObject();
			// Only ksn, encTracks (as trackInfo), randomNumber and icData go into the JSON;
			// org.json leaves out a key whose value is null.
			cardInfo.put("ksn", ksn);
			cardInfo.put("trackInfo", encTracks);
			cardInfo.put("randomNumber", randomNumber);
			cardInfo.put("icData", icData);
			// cardData and maskedPAN travel beside the JSON text, not inside it.
			dispatchCardData(cardInfo.toString(), cardData, maskedPAN);
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.debug("获取cardInfo异常!!", "");
			String str = "onInterrupted";
			String message = "读卡异常";
			dispatchEvent(channelName, str, message);
		}
	}

	public void notifyBluetoothBounded() {
		String name = "onBluetoothBounded";
		String message = "";
		// Same order as notifyKsnCompleted: the event first, then the listener.
		dispatchEvent(channelName, name, message);
		listener.onBluetoothBounded();
	}

	public abstract void dispatchCardData(String cardInfo, String cardData,
			String maskedPAN);

	public void notifyConnectTimeout() {
		String name = "onConnectTimeout";
		String message = "";
		dispatchEvent(channelName, name, message);
	}

	public void notifyWaitingForSwipe() {
		String name = "onWaitingForCardSwipe";
		String message = "";
		dispatchEvent(channelName, name, message);
	}

	public void notifyDetectIC() {
		String name = "onDetectIC";
		String message = "";
		dispatchEvent(channelName, name, message);
	}

	public void notifyDecodingStart() {
		String name = "onDecodingStart";
		String message = "";
		dispatchEvent(channelName, name, message);
	}

	public void notifySwipeTimeout() {
		String name = "onSwipeCardTimeout";
		String message = "";
		dispatchEvent(channelName, name, message);
	}

	public void notifyInterrupted() {
		String name = "onInterrupted";
		String message = "";
		dispatchEvent(channelName, name, message);
	}

	public void notifyTradeCancel() {
		String name = "onTradeCancel";
		String message = "";
		dispatchEvent(channelName, name, message);
	}
}
