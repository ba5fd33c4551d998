/*
 * Defines shared integer constants named as response status codes: one success value and several
 * error values. The class holds no logic.
 */
package com.torrabex.app.mlc.util;

public class ResponseUtil {

	public static final int HTTP_SUCCESS = 10000;
	public static final int HTTP_ERROR = 0x1111;


	public static final int HTTP_ERROR_20002 = 20002;
	public static final int HTTP_ERROR_20300 = 20300;
	public static final int HTTP_ERROR_50003 = 50003;
	public static final int HTTP_ERROR_30030 = 30030;


}
