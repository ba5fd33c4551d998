/*
 * Holds a single count as a String, so callers must parse it before doing arithmetic.
 */
package com.torrabex.app.mlc.remote.response;

public class Circledata {
	public String count; // 新提醒数
}
