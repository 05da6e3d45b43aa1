/*
 * Relays reader events to the owning TianYu1CSwiper's callback. This controller reports decode
 * errors with its own code and signals the start of decoding, and both reach the app. Error events
 * are narrowed to a single code. The decode result keeps track3 in place instead of a fixed
 * placeholder, and the presence and detection events with empty bodies are dropped.
 */
package com.dordalix.vendor;

import com.whty.impay.device.CWhtySwiperStateChangedListener;

class TianYu1Listener implements CWhtySwiperStateChangedListener {
    final TianYu1CSwiper owner;

    TianYu1Listener(TianYu1CSwiper owner) {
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
        // Only type 2 is forwarded; every other code, including 0 and any negative, is dropped.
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
     * Fields pass through in the order received, including track3 in the eleventh slot, where the
     * DongLian, NewLand and ShenZhou listeners send "-1". The fixed strings are "MF00", "MI00" and
     * "MT".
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
                cardSN, effectiveDate, "MF00", "MI00", "MT");

    }

    @Override
    public void onDecodeError(int errType) {
        // The controller's own error code is forwarded, whereas the DongLian, NewLand and ShenZhou
        // listeners always send -1.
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

        // Uses the fixed code -1, so only onDecodeError carries a code supplied by the controller.
        owner.callback.notifyDecodeError(-1);

    }
}
