/*
 * Sets a view's background with setBackground on API 16 and later, and with the deprecated
 * setBackgroundDrawable on older releases.
 */
package com.torrabex.app.widget;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * 各版本通用的 View 方法
 */
public class ViewCompat {

	@SuppressWarnings("deprecation")
	public static void setBackground(View view, Drawable background) {
		if (Build.VERSION.SDK_INT >= 16) {
			view.setBackground(background);
		} else {
			view.setBackgroundDrawable(background);
		}
	}
}
