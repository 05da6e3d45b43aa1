/*
 * Adapts one Bluetooth card reader's controller to the app's SwiperCallback interface, turning
 * each app call into a single controller call. Reader events come back through a DongLianListener,
 * which reads this object's callback field on every event and relays it to the app. The callback
 * is stored before the controller is built, and the listener only keeps a reference to this
 * object.
 */
package com.dordalix.vendor;

import android.content.Context;

import com.dynamicode.p27.lib.jifu.CDcSwiperController;
import com.dynamicode.p27.lib.jifu.CSwiperStateChangedListener;
import com.dynamicode.p27.lib.jifu.CTransType;
import com.dordalix.d.ReaderCallbackBase;
import com.dordalix.d.SwiperCallback;

public final class DongLian1CSwiper implements SwiperCallback {

    ReaderCallbackBase callback;
    private CDcSwiperController controller;
    private CSwiperStateChangedListener stateListener = new DongLianListener(this);

    public DongLian1CSwiper(Context context, ReaderCallbackBase callback) {
        this.callback = callback;
        // stateListener was created by its field initializer, which runs before this constructor
        // body, so the controller never receives a null listener.
        controller = new CDcSwiperController(context, stateListener);
    }

    @Override
    public String getName() {
        return controller.getCSwiperKsn();
    }

    @Override
    public void onError(int type, String message) {
        // connects to the reader at the given address
        controller.connectBluetoothDevice(30000, message);
    }

    @Override
    public void onCardRead(String term, String passwd, byte[] rand, String updateKey, int timeout) {
        controller.setAmount(term, passwd, "156", CTransType.TRADE);
        controller.startCSwiper(3, rand, updateKey.getBytes(), 30000);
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
