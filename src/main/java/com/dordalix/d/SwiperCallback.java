/*
 * Contract for a swiper session: start, stop, errors, card reads and a name.
 */
package com.dordalix.d;

public interface SwiperCallback {

	void onStart();

	void onError(int errorCode, String errorMessage);

	void onStop();

	void onCardRead(String key, String value, byte[] data, String message, int code);

	String getName();

}
