package com.torrabex.app.shared.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrabex.app.mlc.MyApplication;

public final class SharedPrefs {
	private static final String FILENAME = "ztt_settings";
	
	public static void setHasAddFriendRequest(boolean hasRequest) {
		SharedPreferences sharedPrefs = MyApplication.getContext().getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		sharedPrefs.edit().putBoolean("hasAddFriendRequest", hasRequest).commit();
	}
	
	public static boolean hasAddFriendRequest()
	{
		return MyApplication.getContext().getSharedPreferences(FILENAME, Context.MODE_PRIVATE)
				.getBoolean("hasAddFriendRequest", false);
	}

	public static void setFirstObtainDeptFriends(Context context,boolean first) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		sharedPrefs.edit().putBoolean("isFirst", first).commit();
	}
	
	public static boolean isFirstObtainDeptFriends(Context context) {
		return context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE)
				.getBoolean("isFirst", true);
	}
	
	public static void setMaxVersionTime(String maxVersionTime) {
		SharedPreferences sharedPrefs = MyApplication.getContext().getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		sharedPrefs.edit().putString("maxVersionTime", maxVersionTime).commit();
	}
	
	public static String getMaxVersionTime() {
		return MyApplication.getContext().getSharedPreferences(FILENAME, Context.MODE_PRIVATE)
				.getString("maxVersionTime", "0");
	}
	
	public static void setFriendDeptGroupClicked(Context context, String deptName, boolean clicked){
		SharedPreferences sharedPrefs = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		sharedPrefs.edit().putBoolean(deptName, clicked).commit();
	}
	
	public static boolean isFriendDeptGroupClicked(Context context, String deptName) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		return sharedPrefs.getBoolean(deptName, false);
	}

	public static void setFirstObtainDeptCircles(Context context,boolean first) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		sharedPrefs.edit().putBoolean("isCircle", first).commit();
	}

	public static boolean isFirstObtainDeptCircles(Context context) {
		return context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE)
				.getBoolean("isCircle", true);
	}
}
