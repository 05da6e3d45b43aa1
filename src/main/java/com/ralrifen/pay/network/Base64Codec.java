/*
 * Standard Base64 encoding and decoding over char arrays, using a precomputed reverse table. A
 * helper Base64-decodes text and then zlib-inflates it. Decoding skips any character outside the
 * alphabet, so spaces and line breaks are tolerated. The output is sized from the count of valid
 * symbols minus the trailing padding.
 */
package com.ralrifen.pay.network;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.Inflater;

public class Base64Codec {

    /**
     * The encoder only uses indices 0 to 63 and writes padding directly, so the trailing '=' is
     * never looked up.
     */
    private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    /**
     * Maps each byte value to its 6-bit value. Anything outside the alphabet, including '=', maps
     * to -1.
     */
    private static byte[] decodeTable = new byte[0x100];

    static {
        for (int i = 0; i < decodeTable.length; i++) {
            decodeTable[i] = -1;
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            decodeTable[i] = (byte) (i - 'A');
        }
        for (int i = 'a'; i <= 'z'; i++) {
            decodeTable[i] = (byte) (i + 26 - 'a');
        }
        for (int i = '0'; i <= '9'; i++) {
            decodeTable[i] = (byte) (i + 52 - '0');
        }
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
    }

    public static byte[] decodeBase64(char[] in) throws Exception {
        return decodeBase64Checked(in, true);
    }

    /**
     * The first pass counts data symbols and '=', then sizes the output as ceil(count/4)*3 minus
     * the padding. Example: "TWE=" counts 4, reserves 3 and has pad 1, so 2 bytes. Unpadded "TWE"
     * reserves 3 but writes 2, so with validate it throws.
     */
    public static byte[] decodeBase64Checked(final char[] input, boolean validate) throws Exception {
        //有效字符
        int iLen = input.length;
        for (char symbol : input) {
            // & 0xFF folds chars above 255 into the table range, so such a char counts as a symbol
            // when its low byte is one.
            if (decodeTable[symbol & 0xFF] < 0 && symbol != '=') {
                iLen--;
            }
        }
        int oLen = ((iLen + 3) / 4) * 3;

        int pad = 0;
        // Scans back over at most two '=' and stops at the last data symbol. Non-alphabet
        // characters, such as a trailing newline, are passed over.
        for (int i = input.length - 1; i >= 0 && pad < 2; i--) {
            if (input[i] == '=') {
                pad++;
            } else if (decodeTable[input[i] & 0xFF] >= 0) {
                break;
            }
        }
        oLen -= pad;
        //解出大小
        byte[] out = new byte[oLen];
        int op = 0;
        int ibit = 0;
        int obit = 0;

        for (char symbol : input) {
            //真正数据
            int sbyte = decodeTable[symbol & 0xFF];
            if (sbyte >= 0) {
                obit += 6;//每6bits
                // obit counts the pending bits, and the top 8 are emitted once at least 8 are
                // pending. Older bits shift out of the int without harm, since only those top 8
                // are read.
                ibit = (ibit << 6) | sbyte;
                if (obit >= 8) {
                    obit -= 8;
                    out[op++] = (byte) ((ibit >> obit) & 0xFF);
                }
            }
        }
        if (validate && op != out.length) {
            throw new Exception("Miscalculated data length (wrote " + op + " instead of " + out.length + ")");
        }
        return out;
    }

    public static char[] encodeBase64(byte[] in) {
        // Four characters per started 3-byte group, so 4 bytes give 8 characters.
        char[] result = new char[((in.length + 2) / 3) * 4];
        for (int ip = 0, op = 0; ip < in.length; ip += 3, op += 4) {
            int i0 = in[ip] & 0xFF;
            boolean i1z = false;
            boolean i2z = false;
            int i1 = 0, i2 = 0;
            // The flags record whether the second and third bytes exist. Missing bytes count as 0
            // so the shifts still work.
            if (ip + 1 < in.length) {
                i1 = in[ip + 1] & 0xFF;
                i1z = true;
            }
            if (ip + 2 < in.length) {
                i2 = in[ip + 2] & 0xFF;
                i2z = true;
            }
            int o0 = i0 >> 2;//保留6位
            int o1 = ((i0 & 0x03) << 4) | (i1 >> 4);//截取0-2位左移4和另一数组3-8向右移动4 即移动到高位4
            int o2 = ((i1 & 0x0F) << 2) | (i2 >> 6);//最后4位左移2和另一数组最高的2位右移6即 移动到第2到第6位
            int o3 = i2 & 0x3F;//截取后6位

            result[op] = alphabet[o0];
            result[op + 1] = alphabet[o1];
            result[op + 2] = i1z ? alphabet[o2] : '=';//如果第一个取完了 第二个没取全那就补=号
            result[op + 3] = i2z ? alphabet[o3] : '=';//如果第二个取完了 第三个没取全那就补=号
        }
        return result;
    }

    public static class Base64Inflater {
        /**
         * Expects ASCII Base64 bytes and decodes them strictly, with validation. It then inflates
         * in 4096-byte chunks until the stream ends. If inflate makes no progress because it needs
         * more input or a dictionary, the loop stops and returns what was produced so far.
         */
        public static byte[] decodeAndInflate(byte[] message) throws Exception {
            //Base64:解码
            char[] temp = new String(message).toCharArray();

            byte[] data = Base64Codec.decodeBase64(temp);

            Inflater decompresser = new Inflater();
            decompresser.setInput(data, 0, data.length);
            byte[] result = new byte[4096];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while (!decompresser.finished()) {
                int resultLength = decompresser.inflate(result);
                if (resultLength == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    break;
                }
                bos.write(result, 0, resultLength);
            }
            // Releases the Inflater's native memory, so it must run after the loop.
            decompresser.end();
            //Inflate 解压
            result = bos.toByteArray();
            return result;
        }
    }
}
