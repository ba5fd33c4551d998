/*
 * Holds one check-in status code, meant to be compared with the CHECK_NO and CHECK_OK constants.
 */
package com.torrabex.app.mlc.remote.response;

public class CheckStatusInfo {
	public int checkin;//1未用 2已经打卡
	public static final int CHECK_NO = 1;
	public static final int CHECK_OK = 2;
}
