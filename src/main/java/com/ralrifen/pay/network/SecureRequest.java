/*
 * Every method builds its digest, Deflater or Cipher anew and parses the key each time, so
 * instances keep no state and RSAHelper can create one per call. Encrypt, decrypt and sealed
 * signing share the rsa loop and differ only in cipher mode and slice size.
 */
package com.ralrifen.pay.network;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.zip.Deflater;

import javax.crypto.Cipher;

/**
 * 网关报文编码：签名、压缩、加密、解密与 Base64。
 * <p>
 * 约定（网关同样按此解码）：
 * <ul>
 * <li>sign：报文的 SHA-256 摘要；sealed 为 true 时再用网关公钥 RSA 加密（网关用私钥解开后比对摘要）。</li>
 * <li>compress：zlib 压缩（带 zlib 头，与 {@link Base64Codec.Base64Inflater} 对应）；zlib 为 false 时为裸 deflate。</li>
 * <li>encrypt：网关公钥 RSA/ECB/PKCS1Padding，按 117 字节分块；base64 为 true 时返回 Base64 文本的字节。</li>
 * <li>decrypt：网关用私钥按块加密的数据（每块 128 字节），用公钥解开；base64 为 true 时入参为 Base64 文本。</li>
 * </ul>
 */
public class SecureRequest {

    /** 网关公钥（RSA 1024，X.509，Base64） */
    private static final String GATEWAY_PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCVUuKLy3BADS79+UQA+/1HB0bzY207Pu4JbtQyzI014986p6QVVXWHVt2Bm4pAiWShQYhm0Ebpsn205WOxsJcRcPzU25A/XfhskA3xEAwP7FbLWS2zkxWnyoWsjnH7KEjdbi5tfSd4/F8yGvwrc30sB0Qry1s7YXsOYavgXqg44QIDAQAB";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * A 1024-bit key has a 128-byte modulus and PKCS#1 v1.5 padding takes 11 bytes, so at most 117
     * plaintext bytes fit in one block.
     */
    private static final int ENCRYPT_BLOCK = 117;
    /**
     * Each RSA block of this key is 128 bytes, so decrypt input must be a whole multiple of 128 or
     * the last doFinal fails.
     */
    private static final int DECRYPT_BLOCK = 128;

    private static PublicKey publicKey() throws Exception {
        byte[] der = Base64Codec.decodeBase64(GATEWAY_PUBLIC_KEY.toCharArray());
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    private static byte[] rsa(int mode, Key key, byte[] data, int block) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Slices are block bytes long except the last. For example, 300 bytes encrypt as 117 + 117
        // + 66 and yield 3 * 128 = 384 bytes. Empty input skips the loop and returns an empty
        // array.
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }

    /**
     * 报文签名
     */
    public byte[] sign(byte[] data, boolean sealed) throws Exception {
        // A SHA-256 digest is 32 bytes, below 117, so a sealed signature is one 128-byte block.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
        return sealed ? rsa(Cipher.ENCRYPT_MODE, publicKey(), digest, ENCRYPT_BLOCK) : digest;
    }

    /**
     * 报文压缩
     */
    public byte[] compress(byte[] data, boolean zlib) {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, !zlib);
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // The loop drains the 1024-byte buffer as many times as needed until finished(), and end()
        // then frees the native zlib state.
        while (!deflater.finished()) {
            int n = deflater.deflate(buffer);
            out.write(buffer, 0, n);
        }
        deflater.end();
        return out.toByteArray();
    }

    /**
     * 公钥加密
     */
    public byte[] encrypt(byte[] data, boolean base64) throws Exception {
        byte[] sealed = rsa(Cipher.ENCRYPT_MODE, publicKey(), data, ENCRYPT_BLOCK);
        return base64 ? toBase64(sealed).getBytes() : sealed;
    }

    /**
     * 公钥解密网关返回的数据
     */
    public byte[] decrypt(String data, boolean base64) throws Exception {
        // ISO-8859-1 maps chars 0 to 255 one-to-one onto bytes, so a string built byte-per-char
        // comes back unchanged; higher chars turn into '?'.
        byte[] sealed = base64 ? Base64Codec.decodeBase64(data.toCharArray()) : data.getBytes("ISO-8859-1");
        return rsa(Cipher.DECRYPT_MODE, publicKey(), sealed, DECRYPT_BLOCK);
    }

    public String toBase64(byte[] data) {
        return new String(Base64Codec.encodeBase64(data));
    }
}
