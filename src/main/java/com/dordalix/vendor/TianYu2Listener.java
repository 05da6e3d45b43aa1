/*
 * Relays events from the mode-2 controller to the owning TianYu2CSwiper's callback. Decode errors
 * keep the controller's code, decoding start is reported, and only error type 2 gets through. The
 * decode result is forwarded field for field, track3 included, with fixed trailing strings that
 * mark this reader. Device presence and detection events have empty handlers and go nowhere.
 */
package com.dordalix.vendor;

import com.whty.impay.device.CWhtySwiperStateChangedListener;

class TianYu2Listener implements CWhtySwiperStateChangedListener {
    final TianYu2CSwiper owner;

    TianYu2Listener(TianYu2CSwiper owner) {
        this.owner = owner;
    }

    @Override
    public void onWaitingForCardSwipe() {
        owner.callback.notifyWaitingForSwipe();
    }

    @Override
    public void onWaitingForDevice() {

    }

    @Override
    public void onTimeout() {
        owner.callback.notifySwipeTimeout();
    }

    @Override
    public void onDecodingStart() {
        owner.callback.notifyDecodingStart();
    }

    @Override
    public void onError(int type, String errorMessage) {
        // Every code except 2 is dropped, so errors such as 0 or -1 never reach the app.
        if (type == 2) {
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
    public void onDeviceUnplugged() {

    }

    @Override
    public void onDetectStart() {

    }

    @Override
    public void onDetected() {

    }

    @Override
    public void onICResponse(int type, byte[] response, byte[] scriptResponse) {

    }

    /**
     * All received fields pass through in order, track3 in the eleventh slot and cardSN
     * unmodified, followed by "FF00", "IC00" and "BT". No challenge hex is appended here, unlike
     * the ShenZhou listeners.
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

        owner.callback.notifyCardInfo(formatID, maskedPAN, encTrack1, track1Length, track2Length, track3Length, pan,
                cardHolderName, ksn, serviceCode,
                track3,
                encTrack3,
                encPIN,
                pinStatus,
                cardSN, effectiveDate, "FF00", "IC00", "BT");

    }

    @Override
    public void onDecodeError(int errType) {
        // errType is forwarded as received, so the app sees the controller's own decode error
        // code.
        owner.callback.notifyDecodeError(errType);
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

    }

    @Override
    public void onNoDeviceDetected() {

    }

    @Override
    public void onCardSwipeDetected() {

    }

    @Override
    public void onDevicePlugged() {

    }


    @Override
    public void onDetecteError() {

        // A detection error is reported as decode error -1, distinct from onDecodeError only if
        // the controller never sends -1 itself.
        owner.callback.notifyDecodeError(-1);

    }
}
