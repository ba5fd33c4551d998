/*
 * Static device lookups that never return null: each tries a system service, swallows its failure
 * and falls back, so callers get "" rather than an exception.
 */
package com.torrabex.app.mlc.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 手机信息
 */
public class PhoneInfoUtil {

	/**
	 * IMEI；系统不给（无权限或新系统）时用 ANDROID_ID，都没有时返回 ""
	 */
	public static String geiIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
			// SecurityException from API 29 on, or without READ_PHONE_STATE
		}
		// Also covers an empty ID, not just null, before trying ANDROID_ID.
		if (TextUtils.isEmpty(imei)) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei == null ? "" : imei;
	}

	/**
	 * WLAN 的 MAC 地址，取不到时返回 ""
	 */
	public static String getLocalMacAddress(Context context) {
		String mac = null;
		try {
			// The application context is used for WifiManager, so the service is not tied to the
			// caller's lifetime.
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			mac = wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
		}
		return mac == null ? "" : mac;
	}
}
