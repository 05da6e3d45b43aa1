/*
 * Relays events from the reader controller to the owning DongLian1CSwiper's callback. Most events
 * map one to one onto a notify method. Error codes are filtered, decode results are repacked with
 * fixed strings, and both the timeout and the missing-Bluetooth events become a connect timeout.
 * Events with empty bodies are dropped.
 */
package com.dordalix.vendor;

import com.dynamicode.p27.lib.jifu.CSwiperStateChangedListener;

class DongLianListener implements CSwiperStateChangedListener {
    final DongLian1CSwiper owner;

    DongLianListener(DongLian1CSwiper owner) {
        this.owner = owner;
    }

    @Override
    public void onWaitingForCardSwipe() {
        owner.callback.notifyWaitingForSwipe();
    }

    @Override
    public void onTimeout() {
        owner.callback.notifyConnectTimeout();
    }

    @Override
    public void onError(int type, String errorMessage) {
        // Only type 0 is dropped. Any other code, such as 5, is forwarded unchanged as
        // notifyError(5, message).
        if (type != 0)
            owner.callback.notifyError(type, errorMessage);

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
    public void onDeviceUnplugged() {

    }

    @Override
    public void onDetectStart() {

    }

    @Override
    public void onDetecteError() {

    }

    @Override
    public void onDetected() {

    }

    @Override
    public void onICResponse(int type, byte[] response, byte[] scriptResponse) {

    }

    @Override
    public void onDecodeCompleted(String formatID, String maskedPAN,
                                  String encTrack1, int track1Length, int track2Length, int track3Length,
                                  String pan, String cardHolderName, String ksn, String serviceCode,
                                  String track3, String encTrack3, String encPIN, boolean pinStatus,
                                  String cardSN) {
        // Forwards the fields in the order received, with three exceptions: the eleventh argument
        // is always "-1" in place of track3, the sixteenth is empty, and the call ends with the
        // fixed strings "FF00", "IC00" and "BD". That last string differs in every listener shown.
        owner.callback.notifyCardInfo(formatID, maskedPAN, encTrack1, track1Length, track2Length, track3Length, pan, cardHolderName, ksn, serviceCode, "-1", encTrack3, encPIN, pinStatus, cardSN, "", "FF00", "IC00", "BD");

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

    @Override
    public void onDetectNoBlueTooth() {
        // Makes the same app call as onTimeout, so the app cannot tell these two events apart.
        owner.callback.notifyConnectTimeout();
    }

}
