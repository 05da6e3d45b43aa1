package com.google.qrcode.matrix;

/**
 * QR code constants used by the mask rules: a symbol has eight data mask patterns, 0 to 7.
 */
final class QrCodeSpec {
    static final int NUM_MASK_PATTERNS = 8;

    private QrCodeSpec() {
    }

    static boolean isValidMaskPattern(int maskPattern) {
        return maskPattern >= 0 && maskPattern < NUM_MASK_PATTERNS;
    }
}
