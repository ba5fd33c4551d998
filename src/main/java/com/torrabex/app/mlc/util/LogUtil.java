/*
 * Thin static pass-throughs to android.util.Log at debug, info and error levels, with no
 * filtering.
 */
package com.torrabex.app.mlc.util;

import android.util.Log;

public class LogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
