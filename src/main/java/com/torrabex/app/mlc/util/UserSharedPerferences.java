/*
 * Reads and writes small app settings in one private SharedPreferences file named by
 * USER_SAVE_INFO. These are the push switch, an activation value, the remembered user name, the
 * splash image URL and its time, a test URL, and a comma-separated list of played chapter ids.
 * Each method opens the file afresh, and each write commits synchronously, so values are on disk
 * when the call returns. isUserCanPlay and addUserPlayChapterid share the played-chapter list and
 * together limit how many distinct chapters can be played.
 */
package com.torrabex.app.mlc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 本地文件存储当前应用程序的一些内容
 * 
 */
public class UserSharedPerferences {

	public static final String USER_SAVE_INFO = "user_save"; // 首选项名称
	public final static String MEMEORY_USER_NAME = "memory_username";
	public final static String SETTING_PUSH = "is_push"; // 推送消息
	public final static String ACTIVITION = "activition"; // 激活码
	public final static String USER_PLAY_NUM = "play_num"; // 用户已播放的视频
	public final static String START_PIC_URL = "start_url"; // 启动页URL
	public final static String STATT_PICK_TIME = "start_time"; // 启动页时间
	public final static String URL_TEST = "urltest"; // 测试URL用的
	
	public static boolean isPush(Context context) {
		SharedPreferences saving = context.getSharedPreferences(
				USER_SAVE_INFO, Context.MODE_PRIVATE);
		// Defaults to true, so push stays enabled until setPush(false) is stored.
		return saving.getBoolean(SETTING_PUSH, true);
	}

	public static void setPush(Context context, boolean isPush) {
		SharedPreferences saving = context.getSharedPreferences(
				USER_SAVE_INFO, Context.MODE_PRIVATE);
		saving.edit().putBoolean(SETTING_PUSH, isPush).commit();
	}
	
	
	public static void setActivition(Context context,long verify){

		SharedPreferences saving = context.getSharedPreferences(
				USER_SAVE_INFO, Context.MODE_PRIVATE);
		saving.edit().putLong(ACTIVITION, verify).commit();
	}
	
	
	public static long getActivition(Context context){
		SharedPreferences saving = context.getSharedPreferences(
				USER_SAVE_INFO, Context.MODE_PRIVATE);
	// Returns 0 when nothing has been stored.
	return	saving.getLong(ACTIVITION, 0);
	}

	
	/**
	 * 添加用户 播放过的chapterid
	 */
	public static void addUserPlayChapterid(Context context,String chapterid){
		
		SharedPreferences saving = context.getSharedPreferences(
				USER_SAVE_INFO, Context.MODE_PRIVATE);
		// Stored as one string such as "a,b,c"; an empty value means no chapter has been played
		// yet.
		String chapteridsStr=saving.getString(USER_PLAY_NUM, "");
		StringBuffer buffer = new StringBuffer("");
		
		// The first entry is written without a leading comma; later ones are appended after a
		// comma, e.g. "a" and then "a,b".
		if(TextUtils.isEmpty(chapteridsStr)){
		     buffer.append(chapterid);
		}else{
			if(!chapteridsStr.contains(chapterid)){
			 buffer.append(chapteridsStr).append(",").append(chapterid);
			}
		}
		saving.edit().putString(USER_PLAY_NUM, buffer.toString()).commit();
	}
	
	
	/**
	 * 判断用户是否可以播放
	 */
	public static boolean isUserCanPlay(Context context,String chapterid){
		boolean canPlay=true;
		SharedPreferences saving = context.getSharedPreferences(
				USER_SAVE_INFO, Context.MODE_PRIVATE);
		String chapteridsStr=saving.getString(USER_PLAY_NUM, "");
		// Splitting an empty string yields one element, so the count is at least 1; with ten ids
		// stored, length is 10.
		String[] chapterids = chapteridsStr.split(",");
		
		if(!chapteridsStr.contains(chapterid)){
		 // More than nine stored ids blocks any new chapter, while chapters already in the list
		 // stay playable; otherwise the new id is recorded and play is allowed.
		 if(chapterids.length>9)
		     canPlay=false;
		  else
			  addUserPlayChapterid(context, chapterid);
		}
		return canPlay;
		
	}
	
	
	public static void setStartPicUrl(Context context,String url,int time){
		SharedPreferences saving = context.getSharedPreferences(
				USER_SAVE_INFO, Context.MODE_PRIVATE);
		saving.edit().putString(START_PIC_URL, url).commit();
		// Two separate edits, each committed on its own, so the URL and the time are not written
		// atomically together.
		saving.edit().putInt(STATT_PICK_TIME, time).commit();
	}
	
	
	public static String getStartPicUrl(Context context){
		SharedPreferences saving = context.getSharedPreferences(
				USER_SAVE_INFO, Context.MODE_PRIVATE);
	return	saving.getString(START_PIC_URL, "");
	}
	
	public static int getStartTime(Context context){
		SharedPreferences saving = context.getSharedPreferences(
				USER_SAVE_INFO, Context.MODE_PRIVATE);
	// Defaults to 2 when no time has been saved.
	return	saving.getInt(STATT_PICK_TIME, 2);
	}
	
	
	/**
	 * @param context
	 * @param username 记住的名字
	 */
	public static void setMemoryUserName(Context context, String username) {
		SharedPreferences saving = context.getSharedPreferences(
				USER_SAVE_INFO, Context.MODE_PRIVATE);
		saving.edit().putString(MEMEORY_USER_NAME, username).commit();
	}

	public static String getMemoryUserName(Context context) {
		SharedPreferences saving = context.getSharedPreferences(
				USER_SAVE_INFO, Context.MODE_PRIVATE);
		String username = saving.getString(MEMEORY_USER_NAME, "");
		return username;
	}
	
	
	
	public static void setUrlTest(Context context, String username) {
		SharedPreferences saving = context.getSharedPreferences(
				USER_SAVE_INFO, Context.MODE_PRIVATE);
		saving.edit().putString(URL_TEST, username).commit();
	}

	public static String getUrlTest(Context context) {
		SharedPreferences saving = context.getSharedPreferences(
				USER_SAVE_INFO, Context.MODE_PRIVATE);
		String username = saving.getString(URL_TEST, "");
		return username;
	}
	
}
