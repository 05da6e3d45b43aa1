/*
 * Converts between byte arrays and hexadecimal text. hexToBytes returns null on null, odd-length
 * or non-hex input. hexToBytesSafe returns an empty array for null, blank or rejected input.
 * toHexString writes lowercase two-digit pairs.
 */
package com.dordalix.scan;

import java.util.regex.Pattern;

public class HexUtils {
	/**
	 * Maps '0'-'9', 'a'-'f' and 'A'-'F' to 0..15 and any other character to -1, which hexToBytes
	 * treats as invalid.
	 */
	public static byte hexCharToByte(char c) {
		if ((c >= 48) && (c <= 57)) {
			return (byte) (c - 48);
		}
		if ((c >= 97) && (c <= 102)) {
			return (byte) (c - 97 + 10);
		}
		if ((c >= 65) && (c <= 70)) {
			return (byte) (c - 65 + 10);
		}
		return -1;
	}

	public static String toHexString(byte[] byArray) {
		StringBuilder sBuilder = new StringBuilder();
		if (byArray != null) {
			for (byte by : byArray) {
				// Masking with 0xff turns a negative byte into 0..255, and the zero pad keeps two
				// digits per byte: -1 gives "ff" and 5 gives "05".
				String hexString = Integer.toHexString(by & 0xff);
				if (hexString.length() < 2) {
					hexString = '0' + hexString;
				}
				sBuilder.append(hexString);
			}
			return sBuilder.toString();
		} else {
			return "";
		}
	}

	public static byte[] hexToBytes(String strhex) {
		if (strhex == null) {
			return null;
		}
		if (strhex.length() % 2 == 0) {
			byte[] bArray = new byte[strhex.length() / 2];
			for (int i = 0; i < (strhex.length() / 2); i++) {
				char hc = strhex.charAt(2 * i);
				char lc = strhex.charAt((2 * i) + 1);
				
				byte bhc = hexCharToByte(hc);
				byte blc = hexCharToByte(lc);
				if((bhc<0) || (blc<0)) {
					return null;
				}
				// The high nibble is shifted left by four and the low nibble added: "1F" gives
				// (1<<4) + 15 = 31.
				bArray[i] = (byte) ((bhc << 4) + blc);
			}
			return bArray;
		}
		return null;
	}
	//先验证是16进制字串，再转出byte数组，使用charAt\替代CharToByte\位操作
	public static byte[] hexToBytesSafe(String hex) {
		if (hex == null)	return new byte[0];
		hex = hex.trim();
		if (hex.length() == 0)	return new byte[0];
		hex = hex.toLowerCase();
			
		// After trimming and lowercasing, only hex digits and whitespace pass this check.
		if(Pattern.compile("[^0-9a-f\\s]").matcher(hex).find())	//!error format
			return new byte[0];
		
		int length = hex.length();
		
		// length/2 drops a trailing odd character.
		byte[] result = new byte[length/2];
		for(int i=0; i<length/2; i++) {
			int high = hex.charAt(i*2);
			int low = hex.charAt(i*2+1);
			if ('0' <= high && high <= '9')	high = high - '0';
			if ('a' <= high && high <= 'f')
				high = high - 'a' + 10;
			if ('0' <= low && low <= '9')
				low = low - '0';
			if ('a' <= low && low <= 'f')
				low = low - 'a' + 10;
			
			result[i] = (byte)(high << 4 | low);
		}
		return result;
	}
}
