/*
 * Three callbacks ReaderCallbackBase fires: Bluetooth bound, KSN ready, card info starting.
 */
package com.dordalix.d;

public abstract interface ReaderStateListener {
	public abstract void onBluetoothBounded();

	public abstract void onKsnReady();

	public abstract void onCardInfoStart();
}
