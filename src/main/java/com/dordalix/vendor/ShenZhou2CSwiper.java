/*
 * Adapts a reader controller built with mode 2 to SwiperCallback, with ShenZhou2Listener relaying
 * its events back. It differs from the mode-1 adapter in passing the amount string through
 * unchanged. onCardRead stores the random challenge as hex in hexData for the listener to append
 * to the card serial number, so it must precede the decode result.
 */
package com.dordalix.vendor;

import android.content.Context;

import com.anfu.anf01.lib.jifu.CAFSwiperController;
import com.anfu.anf01.lib.jifu.CSwiperStateChangedListener;
import com.anfu.anf01.lib.jifu.CTransType;
import com.dordalix.d.ReaderCallbackBase;
import com.dordalix.d.SwiperCallback;

public class ShenZhou2CSwiper implements SwiperCallback {
    ReaderCallbackBase callback;
    private CAFSwiperController controller;
    /**
     * Shared with the listener. It stays empty if a decode completes before any onCardRead.
     */
    String hexData = "";
    CSwiperStateChangedListener stateListener = new ShenZhou2Listener(this);


    public ShenZhou2CSwiper(Context mContext, ReaderCallbackBase callbackBase) {
        this.callback = callbackBase;
        controller = new CAFSwiperController(mContext, stateListener, 2);
    }

    /**
     * Each byte becomes two lowercase hex digits via the +0x100 and substring(1) step, so a 4-byte
     * challenge yields 8 characters.
     */
    private String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length);
        String sTemp;
        for (byte datum : data) {
            sTemp = Integer.toString((0xFF & datum) + 0x100, 16);
            sb.append(sTemp.substring(1));
        }
        return sb.toString();
    }


    @Override
    public String getName() {
        // The KSN request's result is discarded, and this method always returns null.
        controller.getCSwiperKsn();
        return null;
    }

    @Override
    public void onError(int type, String message) {
        controller.connectBluetoothDevice(30000, message);
    }

    @Override
    public void onCardRead(String term, String passwd, byte[] rand, String updateKey, int timeout) {
        hexData = toHex(rand);
        // term goes to the controller as given, with no division by 100. passwd is replaced by an
        // empty string.
        controller.setAmount(term, "", "156", CTransType.TRADE);
        controller.startCSwiper(0, rand, updateKey.getBytes(), 30000);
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
