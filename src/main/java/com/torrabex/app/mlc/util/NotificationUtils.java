/*
 * Reads badge counts for the app's notification sources: one stored category in NotificationDB,
 * unread roster messages and a circle counter kept in preferences. It can also dismiss and mark
 * read that stored category.
 */
package com.torrabex.app.mlc.util;

import cn.jpush.android.api.JPushInterface;

import com.torrabex.app.mlc.MyApplication;
import com.torrabex.app.mlc.db.NotificationDB;
import com.torrabex.app.sc.db.RosterDb;
import com.torrabex.app.sc.util.PrefUtils;

import java.util.List;

public class NotificationUtils {
	/**
	 * 设置资讯的Notification都已失效
	 */
	public static void setNotificationZiXunReaded() {
		NotificationDB notificationDB = new NotificationDB();

		// 清除通知栏消息
		List<Integer> notificateionIds = notificationDB
				.getNotifactionId(4);
		// Each stored id is removed from the system tray through JPush before the category is
		// marked read in the database. An empty list clears nothing.
		for (int id : notificateionIds) {
			JPushInterface.clearNotificationById(MyApplication.getContext(),
					id);
		}

		notificationDB
				.setNotificationReaded(4);
	}

	/**
	 * 获取资讯的Notification数
	 * 
	 * @return
	 */
	public static int getZiXunNotificationNum() {

		NotificationDB notificationDB = new NotificationDB();

		return notificationDB.getNotificationNum(4);
	}

	/**
	 * 获取我的Notification数
	 * 
	 * @return
	 */
	public static int getMineNotificationNum() {
		// Always returns 0, whatever the current state.
		return 0;
	}

	/**
	 * 获取好友的未读消息数
	 * 
	 * @return
	 */
	public static int getFriendNotificationNum() {
		return new RosterDb().getUnReadNum();

	}

	/**
	 * 友邻圈
	 * 
	 * @return
	 */
	public static int getCircleNotificationNum() {
		// Falls back to 0 when the preference was never written.
		return PrefUtils.getPrefInt(MyApplication.getContext(),
				"action_friend_circle_new_msg", 0);
	}

}
