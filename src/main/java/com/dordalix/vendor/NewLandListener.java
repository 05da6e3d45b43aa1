/*
 * Relays this controller's events to the owning NewLandCSwiper's callback. For two events it also
 * drives the controller back through owner.controller: a detected chip card starts the EMV step,
 * and a completed bond requests the KSN. Timeouts are reported as swipe timeouts, error codes are
 * whitelisted, and handlers with empty bodies drop their events.
 */
package com.dordalix.vendor;

import com.newland.cswiper.CNLSwiperListener;

class NewLandListener implements CNLSwiperListener {
    final NewLandCSwiper owner;

    NewLandListener(NewLandCSwiper owner) {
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

    }

    @Override
    public void onError(int type, String errorMessage) {
        // codes -1 to -3 are ignored; only -4 and -5 are reported
        if (type != -1 && type != -2 && type != -3) {
            if (type == -4) {
                owner.callback.notifyError(type, errorMessage);
            } else if (type == -5) {
                owner.callback.notifyError(type, errorMessage);
            }
        }
    }

    @Override
    public void onDetectIcc() {
        owner.callback.notifyDetectIC();
        // The app is told of the chip card before the EMV step is started on the controller.
        owner.controller.doEmvApp();
    }

    @Override
    public void onBluetoothBounding() {
        owner.callback.notifyBluetoothBounding();
    }

    @Override
    public void onBluetoothBounded() {
        // The KSN request is issued before the app is told the bond is complete.
        owner.controller.getKSN();
        owner.callback.notifyBluetoothBounded();
    }



    @Override
    public void onDeviceDetected() {

    }

    @Override
    public void onNoDeviceDetected() {

    }

    @Override
    public void onCardSwipeDetected() {

    }

    @Override
    public void onDecodeCompleted(String formatID, String maskedPAN,
                                  String encTrack1, int track1Length, int track2Length, int track3Length,
                                  String pan, String cardHolderName, String ksn, String serviceCode,
                                  String track3, String encTrack3, String encPIN, boolean pinStatus,
                                  String repeatCardCnt, String extData) {
        // The argument order differs from the other listeners: the second slot carries encTrack3
        // and the twelfth carries track3, where they pass maskedPAN and encTrack3. The eleventh
        // slot is fixed to "-1", repeatCardCnt and extData fill slots fifteen and sixteen, and the
        // fixed strings are "MF00", "MI00" and "MY".
        owner.callback.notifyCardInfo(formatID, encTrack3, encTrack1, track1Length, track2Length, track3Length, pan, cardHolderName, ksn, serviceCode, "-1", track3, encPIN, pinStatus, repeatCardCnt, extData, "MF00", "MI00", "MY");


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
    public void onDeviceUnplugged() {

    }

    @Override
    public void onDetectNoBlueTooth() {

    }

    @Override
    public void onDevicePlugged() {

    }


}
