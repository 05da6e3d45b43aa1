/*
 * Relays reader events to the owning ShenZhou2CSwiper's callback, mostly one event to one notify
 * call. A detected track repeats the waiting-for-swipe notice, and a detection error is reported
 * as the same decode error as onDecodeError. Error code 0 is filtered out. The decode result
 * carries the owner's hexData after the card serial number, linking it to the last challenge sent.
 */
package com.dordalix.vendor;

import com.anfu.anf01.lib.jifu.CSwiperStateChangedListener;

class ShenZhou2Listener implements CSwiperStateChangedListener {
    final ShenZhou2CSwiper owner;

    ShenZhou2Listener(ShenZhou2CSwiper owner) {
        this.owner = owner;
    }

    @Override
    public void onWaitingForCardSwipe() {
        owner.callback.notifyWaitingForSwipe();
    }

    @Override
    public void onTimeout() {
        owner.callback.notifySwipeTimeout();
    }

    @Override
    public void onError(int type, String errorMessage) {
        // Code 0 is suppressed; any other code, positive or negative, is forwarded unchanged.
        if (type != 0) {
            owner.callback.notifyError(type, errorMessage);
        }
    }

    @Override
    public void onDetectIcc() {
        owner.callback.notifyDetectIC();
    }

    @Override
    public void onBluetoothBounding() {
        owner.callback.notifyBluetoothBounding();
    }

    @Override
    public void onBluetoothBounded() {
        owner.callback.notifyBluetoothBounded();
    }

    @Override
    public void onBluetoothConnectFail() {

    }

    @Override
    public void onDeviceUnplugged() {

    }

    @Override
    public void onDetectStart() {

    }

    @Override
    public void onDetecteError() {
        // Uses the same fixed code -1 as onDecodeError, so both failures look identical to the
        // app.
        owner.callback.notifyDecodeError(-1);
    }

    @Override
    public void onDetected() {

    }

    @Override
    public void onDetectTrack() {
        // Together with onWaitingForCardSwipe, this can make the app hear the waiting notice twice
        // in one swipe.
        owner.callback.notifyWaitingForSwipe();
    }

    @Override
    public void onICResponse(int type, byte[] response, byte[] scriptResponse) {

    }

    /**
     * Sends "-1" in the eleventh slot instead of track3, effectiveDate in the sixteenth, and the
     * fixed strings "FF00", "IC00" and "BS". With cardSN "01" and hexData "a1b2" the serial slot
     * is "01FFa1b2". A null cardSN yields "nullFF" followed by the hex.
     */
    @Override
    public void onDecodeCompleted(String formatID, String maskedPAN,
                                  String encTrack1, int track1Length, int track2Length, int track3Length,
                                  String pan, String cardHolderName,
                                  String ksn,
                                  String serviceCode,
                                  String track3, String encTrack3,
                                  String encPIN,
                                  boolean pinStatus,
                                  String cardSN,
                                  String effectiveDate
    ) {

        // card serial number, "FF" and the hex of the random bytes sent at swipe start
        owner.callback.notifyCardInfo(formatID, maskedPAN, encTrack1, track1Length, track2Length, track3Length, pan,
                cardHolderName, ksn, serviceCode,
                "-1",
                encTrack3,
                encPIN,
                pinStatus,
                String.valueOf(cardSN) + "FF" + owner.hexData, effectiveDate, "FF00", "IC00", "BS");

    }

    @Override
    public void onDecodeError() {
        owner.callback.notifyDecodeError(-1);

    }

    @Override
    public void onGetKsnCompleted(String ksn) {
        owner.callback.notifyKsnCompleted(ksn);

    }

    @Override
    public void onInterrupted() {
        owner.callback.notifyInterrupted();

    }

    @Override
    public void onTradeCancel() {
        owner.callback.notifyTradeCancel();
    }

}
