/*
 * Adapts a second reader controller family to SwiperCallback, forwarding app calls to the
 * controller while a NewLandListener relays its events back through the shared callback field.
 * Unlike the other adapters, a swipe start sends a timestamp of the current time and a hex-parsed
 * update key. getName reports nothing.
 */
package com.dordalix.vendor;

import android.content.Context;

import com.dordalix.d.ReaderCallbackBase;
import com.dordalix.d.SwiperCallback;
import com.dordalix.scan.HexUtils;
import com.newland.cswiper.CNLSwiperController;
import com.newland.cswiper.CNLSwiperListener;
import com.newland.mtype.util.ISOUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NewLandCSwiper implements SwiperCallback {
    ReaderCallbackBase callback;
    CNLSwiperController controller;
    CNLSwiperListener stateListener = new NewLandListener(this);

    public NewLandCSwiper(Context context, ReaderCallbackBase callback) {
        this.callback = callback;
        controller = new CNLSwiperController(context, stateListener);
    }

    @Override
    public String getName() {
        // Always returns null; this adapter supplies no name.
        return null;
    }

    @Override
    public void onError(int type, String message) {
        controller.connectBluetoothDevice(30, message);
    }

    @Override
    public void onCardRead(String term, String passwd, byte[] rand, String updateKey, int timeout) {
        // Formats the current local time as twelve digits, two each for year, month, day, hour,
        // minute and second. Locale.US keeps them as plain ASCII digits whatever the device
        // locale.
        String timeStr = new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(Calendar.getInstance().getTime());
        controller.setAmount(term, "", "156");
        // updateKey goes through hex parsing here, whereas the other adapters pass
        // updateKey.getBytes(). The timestamp digits are converted to bytes as well.
        controller.startCSwiper(0, rand, ISOUtils.hex2byte(updateKey), HexUtils.hexToBytes(timeStr), 30);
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
