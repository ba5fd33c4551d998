package com.torrabex.app.encript;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5Util {

	/**
	 * 32 位小写十六进制 MD5（UTF-8）
	 */
	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			String hex = new BigInteger(1, digest).toString(16);
			while (hex.length() < 32) {
				hex = "0" + hex;
			}
			return hex;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
