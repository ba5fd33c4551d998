/*
 * Shows short-duration toasts from either a string resource id or text, for callers holding any
 * Context.
 */
package com.torrabex.app.mlc.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showShort(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
