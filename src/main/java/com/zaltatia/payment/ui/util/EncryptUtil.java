package com.zaltatia.payment.ui.util;

import com.leon.commons.util.Md5Util;

/**
 * 密码加密：登录、注册、添加子账号时发送的密码
 * The same password always gives the same text, because the login screen re-sends the stored result instead of
 * the typed password. It is a one-way digest (MD5, 32 lower-case hex digits); the server compares it as it is.
 */
public class EncryptUtil {

	public static String encrypt(String password) throws Exception {
		return Md5Util.md5Encrypt(password);
	}
}
