/*
 * Forwards to Util.md5, so getMD5Str returns exactly what that method returns.
 */
package com.torrabex.app.encript;

import com.torrabex.app.mlc.util.Util;

public class MD5Util {

	/**
	 * 32 位小写十六进制 MD5（UTF-8），同 Util.md5
	 */
	public static String getMD5Str(String str) {
		return Util.md5(str);
	}
}
