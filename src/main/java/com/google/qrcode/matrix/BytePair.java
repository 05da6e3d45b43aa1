/*
 * Pairs two byte arrays; the constructor keeps the given references and each getter returns its
 * array as stored.
 */
package com.google.qrcode.matrix;

final class BytePair {

    private final byte[] firstBytes;
    private final byte[] secondBytes;

    BytePair(byte[] firstBytes, byte[] secondBytes) {
        this.firstBytes = firstBytes;
        this.secondBytes = secondBytes;
    }

    public byte[] getFirstBytes() {
        return firstBytes;
    }

    public byte[] getSecondBytes() {
        return secondBytes;
    }
}
