package com.torrabex.app.sc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torrabex.app.ZttUtils;

/**
 * 默认 SharedPreferences 的读写
 */
public class PrefUtils {

	private static final String CIRCLE_USERID = "circle_userid";
	private static final String STATUS_MODE = "status_mode";
	private static final String STATUS_MESSAGE = "status_message";

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void setPrefBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static int getPrefInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void setPrefInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	/** 在原值（默认 0）上加 value */
	public static synchronized void addPrefInt(Context context, String key, int value) {
		setPrefInt(context, key, getPrefInt(context, key, 0) + value);
	}

	public static String getPrefString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void setPrefString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	/** 聊天账号：登录用户的 zttid */
	public static String getAccount(Context context) {
		return ZttUtils.getZttid(context);
	}

	/** 聊天密码：登录用户的 token */
	public static String getPassword(Context context) {
		return ZttUtils.getToken(context);
	}

	/** 在线状态，Presence.Mode 的常量名 */
	public static String getStatusMode(Context context) {
		return getPrefString(context, STATUS_MODE, "available");
	}

	public static String getStatusMessage(Context context) {
		return getPrefString(context, STATUS_MESSAGE, "");
	}

	/** 记录圈子用户 id */
	public static void setCircleUserid(Context context, String userid) {
		setPrefString(context, CIRCLE_USERID, userid);
	}
}
