package com.obdavio.pay.jifupayapi;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密支付平台的商户报文
 * The payment platform's public key is read from the setting paygateRsaKey (Base64 of the X.509 encoded key); the
 * platform decrypts with its private key. Without the setting encryption fails, and the caller sends an empty
 * merchantMessage.
 */
public class RSAHelper {

	/**
	 * RSA/ECB/PKCS1Padding in blocks of (key bytes - 11). With base64 the cipher text comes back as Base64 text
	 * (no line breaks), otherwise as raw bytes.
	 */
	public byte[] encryptRSA(byte[] data, boolean base64) throws Exception {
		String key = System.getProperty("paygateRsaKey");
		if (key == null || key.length() == 0) {
			throw new IllegalStateException("paygateRsaKey is not set");
		}
		PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		int blockSize = (((RSAPublicKey) publicKey).getModulus().bitLength() + 7) / 8 - 11;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += blockSize) {
			out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
		}
		byte[] encrypted = out.toByteArray();
		return base64 ? Base64.encode(encrypted, Base64.NO_WRAP) : encrypted;
	}
}
