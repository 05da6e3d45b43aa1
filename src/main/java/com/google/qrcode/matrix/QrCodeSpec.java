package com.google.qrcode.matrix;

/**
 * QR code facts the matrix code checks against.
 */
final class QrCodeSpec {

    // A QR code has eight mask patterns, numbered 0 to 7 (the cases of MaskUtil.isMasked).
    static boolean isValidMaskPattern(int maskPattern) {
        return maskPattern >= 0 && maskPattern < 8;
    }
}
