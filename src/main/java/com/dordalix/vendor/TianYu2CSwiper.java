/*
 * Adapts the same controller family as TianYu1CSwiper but builds it with mode 2, with
 * TianYu2Listener relaying events through the shared callback field. App calls map one to one onto
 * controller calls, and a swipe start passes the password and the caller's timeout straight
 * through.
 */
package com.dordalix.vendor;

import android.content.Context;

import com.dordalix.d.ReaderCallbackBase;
import com.dordalix.d.SwiperCallback;
import com.whty.impay.device.CWhtySwiperControllerImpl;
import com.whty.impay.device.CWhtySwiperStateChangedListener;

public final class TianYu2CSwiper implements SwiperCallback {

    ReaderCallbackBase callback;
    private CWhtySwiperControllerImpl controller;
    private CWhtySwiperStateChangedListener stateListener = new TianYu2Listener(this);

    public TianYu2CSwiper(Context context, ReaderCallbackBase callback) {
        this.callback = callback;
        controller = new CWhtySwiperControllerImpl(context, stateListener, 2);
    }

    @Override
    public String getName() {
        return controller.getCSwiperKsn();
    }

    @Override
    public void onError(int type, String message) {
        // Passes the message string and a fixed number to the controller's Bluetooth connect call.
        controller.connectBluetoothDevice(300000, message);
    }

    @Override
    public void onCardRead(String term, String passwd, byte[] rand, String updateKey, int timeout) {
        // passwd reaches the controller, with the transaction type given as the integer 0.
        controller.setAmount(term, passwd, "156", 0);
        // timeout comes from the caller unchanged rather than being fixed here.
        controller.startCSwiper(3, rand, updateKey.getBytes(), timeout);
    }

    @Override
    public void onStart() {
        controller.stopCSwiper();
    }

    @Override
    public void onStop() {
        controller.disconnectBT();
    }
}
