/*
 * Delegates to a new SecureRequest on each call, so the cipher, key and block handling all come
 * from that class.
 */
package com.obdavio.pay.jifupayapi;

import com.ralrifen.pay.network.SecureRequest;

/**
 * RSA公钥加密支付平台的商户报文：用支付网关的公钥（与SecureRequest同一把），网关用私钥解开
 */
public class RSAHelper {

	/**
	 * RSA/ECB/PKCS1Padding，按块加密；base64为true时返回Base64文本的字节
	 */
	public byte[] encryptRSA(byte[] data, boolean base64) throws Exception {
		return new SecureRequest().encrypt(data, base64);
	}
}
