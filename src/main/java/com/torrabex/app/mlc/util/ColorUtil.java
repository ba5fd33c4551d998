/*
 * Fully opaque ARGB colours, since each value starts with alpha 0xFF.
 */
package com.torrabex.app.mlc.util;

public class ColorUtil {
	public static final int COLOR_ORANGE = 0xFFFF6100;
	public static final int COLOR_TEXT = 0xFF969696;

}
