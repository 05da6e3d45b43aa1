// Stand-in for the NewLand reader SDK's ISOUtils: hex text to bytes (hex2byte), the one helper the app calls.
package com.newland.mtype.util;

public class ISOUtils {
	public static byte[] hex2byte(String s) {
		byte[] d = new byte[s.length() / 2];
		for (int i = 0; i < d.length; i++) {
			d[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return d;
	}
}
