package com.torrabex.app.shared.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrabex.app.mlc.MyApplication;
import com.torrabex.app.mlc.R;

public final class NewMsgSharedPrefs {
	private static final String FILENAME = "chat_new_msg_tips";
	private static final String DEPT_FILENAME = "dept_new_msg_tips";
	private static final String MY_FRIEND_FILENAME = "my_friend_new_msg_tips";

	public static int getDeptNewMsgTips(String deptName)
	{
		int hasNewMsg = 0;
		SharedPreferences sharedPrefs = MyApplication.getContext().getSharedPreferences(DEPT_FILENAME, Context.MODE_PRIVATE);
		try {
			hasNewMsg = sharedPrefs.getInt(deptName, 0);
		} catch (Exception e) {
		}
		return hasNewMsg;
	}
	
	public static int getChatMsgTips(String deptName, String jid) {
		int newMsgNum = 0;
		SharedPreferences sharedPrefs = null;
		if (deptName != null && deptName.contains(MyApplication.getContext().getString(R.string.ztt_my_friends))) {
			sharedPrefs = MyApplication.getContext().getSharedPreferences(
					MY_FRIEND_FILENAME, Context.MODE_PRIVATE);
			newMsgNum = sharedPrefs.getInt(jid, 0);
		}else
		{
			sharedPrefs = MyApplication.getContext().getSharedPreferences(
					FILENAME, Context.MODE_PRIVATE);
			newMsgNum = sharedPrefs.getInt(jid, 0);
		}

		return newMsgNum;
	}

	public static void setDeptNewMsgTips(String deptName, int hasNewMsg) {
		
		SharedPreferences sharedPrefs = MyApplication.getContext().getSharedPreferences(DEPT_FILENAME, Context.MODE_PRIVATE);
		sharedPrefs.edit().putInt(deptName, hasNewMsg).commit();
	}
	
	public static void setNewMsgTips(String deptName, String jid, int newMsgNum) {
		SharedPreferences sharedPrefs = null;
		if (deptName.contains(MyApplication.getContext().getString(R.string.ztt_my_friends))) {
			sharedPrefs = MyApplication.getContext().getSharedPreferences(
					MY_FRIEND_FILENAME, Context.MODE_PRIVATE);
			sharedPrefs.edit().putInt(jid, newMsgNum).commit();
		}else
		{
			sharedPrefs = MyApplication.getContext().getSharedPreferences(
					FILENAME, Context.MODE_PRIVATE);
			sharedPrefs.edit().putInt(jid, newMsgNum).commit();
		}
	}
	
	public static void removeAllNewMsgTips() {
		SharedPreferences sharedPrefs = MyApplication.getContext().getSharedPreferences(
				FILENAME, Context.MODE_PRIVATE);
		sharedPrefs.edit().clear().commit();
		MyApplication.getContext().getSharedPreferences(
				DEPT_FILENAME, Context.MODE_PRIVATE).edit().clear().commit();
		MyApplication.getContext().getSharedPreferences(
				MY_FRIEND_FILENAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
