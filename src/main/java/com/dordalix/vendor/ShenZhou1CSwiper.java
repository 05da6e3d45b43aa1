/*
 * Adapts a reader controller built with mode 1 to SwiperCallback, with ShenZhou1Listener relaying
 * its events back through the shared callback field. Starting a swipe rescales the amount string
 * to two decimal places and saves the random challenge as hex in hexData. ShenZhou1Listener later
 * appends hexData to the card serial number, so onCardRead must run before the decode result
 * arrives for that suffix to match this swipe.
 */
package com.dordalix.vendor;

import android.content.Context;

import com.anfu.anf01.lib.jifu.CAFSwiperController;
import com.anfu.anf01.lib.jifu.CSwiperStateChangedListener;
import com.anfu.anf01.lib.jifu.CTransType;
import com.ralrifen.pay.log.AppLogger;
import com.dordalix.d.ReaderCallbackBase;
import com.dordalix.d.SwiperCallback;

import java.math.BigDecimal;

public class ShenZhou1CSwiper implements SwiperCallback {
    ReaderCallbackBase callback;
    private CAFSwiperController controller;
    /**
     * Empty until onCardRead runs, and overwritten by each later call. The listener reads it when
     * a decode completes.
     */
    String hexData = "";
    CSwiperStateChangedListener stateListener = new ShenZhou1Listener(this);


    public ShenZhou1CSwiper(Context mContext, ReaderCallbackBase callbackBase) {
        AppLogger.error("ShenZhou1CSwiper＝＝＝＝＝", "");
        AppLogger.error("ShenZhou1CSwiper＝＝＝＝＝", "");
        AppLogger.error("ShenZhou1CSwiper＝＝＝＝＝", "");
        this.callback = callbackBase;
        controller = new CAFSwiperController(mContext, stateListener, 1);
    }

    /**
     * Adds 0x100 so every byte prints as three hex digits, then drops the first, leaving exactly
     * two lowercase digits. For example, -1 gives 0xff + 0x100 = 0x1ff, which becomes "ff", and 5
     * gives 0x105, which becomes "05". A null array throws NullPointerException.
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
        // The KSN request's return value is discarded, and this method always returns null.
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
        // Treats term as hundredths: "1234" becomes "12.34", "1200" becomes "12.00" and "5"
        // becomes "0.05". setScale(2) has no rounding mode, so a term like "1.5" (quotient 0.015)
        // throws ArithmeticException. A non-numeric term throws NumberFormatException.
        BigDecimal decimal = new BigDecimal(term).divide(new BigDecimal(100)).setScale(2);
        controller.setAmount(decimal.toString(), "", "156", CTransType.TRADE);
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
