/*
 * Wraps android.util.Base64 to encode a string's UTF-8 bytes and to decode back to UTF-8 text.
 */
package com.torrabex.app.encript;

import java.io.UnsupportedEncodingException;

/**
 * 文本的 Base64 编解码（UTF-8，无换行）；null 作空串处理
 */
public class Base64 {

	public static String encode(String text) {
		if (text == null) {
			return "";
		}
		try {
			return android.util.Base64.encodeToString(text.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required by the Java platform, so this path is wrapped as unchecked
			// rather than declared.
			throw new RuntimeException(e);
		}
	}

	public static String decode(String text) {
		if (text == null) {
			return "";
		}
		try {
			// DEFAULT decoding accepts input with or without line breaks. Malformed input makes
			// android.util.Base64.decode throw IllegalArgumentException, which passes through.
			return new String(android.util.Base64.decode(text, android.util.Base64.DEFAULT), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
