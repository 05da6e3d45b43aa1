/*
 * Adapts a third controller family, built with mode 1, to SwiperCallback, with TianYu1Listener
 * relaying its events through the shared callback field. Unlike the DongLian, NewLand and ShenZhou
 * adapters, a swipe start forwards both the password and the caller's timeout to the controller.
 * getName returns the controller's KSN directly.
 */
package com.dordalix.vendor;

import android.content.Context;

import com.ralrifen.pay.log.AppLogger;
import com.dordalix.d.ReaderCallbackBase;
import com.dordalix.d.SwiperCallback;
import com.whty.impay.device.CWhtySwiperControllerImpl;
import com.whty.impay.device.CWhtySwiperStateChangedListener;

public final class TianYu1CSwiper implements SwiperCallback {

    ReaderCallbackBase callback;
    private CWhtySwiperControllerImpl controller;
    private CWhtySwiperStateChangedListener stateListener = new TianYu1Listener(this);

    public TianYu1CSwiper(Context context, ReaderCallbackBase callback) {
        this.callback = callback;
        controller = new CWhtySwiperControllerImpl(context, stateListener, 1);
    }

    @Override
    public String getName() {
        // The name is the KSN string the controller returns at call time.
        return controller.getCSwiperKsn();
    }

    @Override
    public void onError(int type, String message) {
        if (controller == null) {
            AppLogger.debug("controllerImpl=====nulll", "");
            AppLogger.debug("controllerImpl=====nulll", "");
            AppLogger.debug("controllerImpl=====nulll", "");
        }
        controller.connectBluetoothDevice(300000, message);
    }

    @Override
    public void onCardRead(String term, String passwd, byte[] rand, String updateKey, int timeout) {
        // passwd is forwarded, and the transaction type is given as the integer 0 rather than an
        // enum constant.
        controller.setAmount(term, passwd, "156", 0);
        // The caller's timeout is passed through unchanged, so the app sets the wait instead of a
        // fixed value being used.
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
