/*
 * Defines the column names, MIME types and SQL for a chat-message table, and builds or migrates
 * that table on a SQLiteDatabase passed in by the caller. SEND_OFFLINE_PROJECTION and
 * SEND_OFFLINE_SELECTION are meant to be used together to read back outgoing messages whose read
 * flag is still 0. onUpgrade chooses a migration path from the old version and otherwise drops the
 * table and creates it again.
 */
package com.torrabex.app.sc.db.helper;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class TableChat implements BaseColumns {

	public static final String TABLE_CHATS = "chats";
	public static final String JID = "jid";
		public static final String MESSAGE = "message";
		public static final String DIRECTION = "from_me";//0 对方发给我的
		public static final String DATE = "date";
		public static final String DELIVERY_STATUS = "read";
		public static final String PACKET_ID = "pid";
		public static final String MSG_OWNER = "msg_owner";
		public static final String MSG_OWNER_JID = "msg_owner_jid";
		public static final String MSG_TYPE="msg_type";

	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			+ "/vnd.yaxim.chat";
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
			+ "/vnd.yaxim.chat";
	public static final String DEFAULT_SORT_ORDER = _ID + " ASC";
	public static final String[] SEND_OFFLINE_PROJECTION = new String[] { _ID, JID,
			MESSAGE, DATE, PACKET_ID };
	/**
	 * Matches rows where from_me is 1 and read is 0, that is, messages sent from this side whose
	 * delivery column has not been set.
	 */
	public static final String SEND_OFFLINE_SELECTION = DIRECTION + " = 1 AND "
			+ DELIVERY_STATUS + " = 0";

	/**
	 * Returns five column names: date, from_me, jid, message and msg_type. The pid column, the
	 * read column and both owner columns are not included.
	 */
	public static ArrayList<String> getRequiredColumns() {
		ArrayList<String> tmpList = new ArrayList<String>();
		tmpList.add(DATE);
		tmpList.add(DIRECTION);
		tmpList.add(JID);
		tmpList.add(MESSAGE);
		tmpList.add(MSG_TYPE);
		return tmpList;
	}
	
	public static void onCreate(SQLiteDatabase db) {// sqlite  创建数据库的表
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE  IF NOT EXISTS ").append(TABLE_CHATS);
		sql.append(" (").append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");// 自增id
		sql.append(DATE).append(" INTEGER, ");// 时间戳
		sql.append(DIRECTION).append(" INTEGER, ");// 0代表对方发给我的
		sql.append(JID).append(" TEXT, ");// 对方用户ID
		sql.append(MESSAGE).append(" TEXT, ");// 消息内容
		sql.append(DELIVERY_STATUS).append(" INTEGER, ");
		sql.append(PACKET_ID).append(" TEXT, ");
		sql.append(MSG_OWNER).append(" TEXT, ");
		sql.append(MSG_OWNER_JID).append(" TEXT, ");
		sql.append(MSG_TYPE).append(" INTEGER"); //消息内容格式（即数据库消息内容MESSAGE格式）
		sql.append(")");
		db.execSQL(sql.toString());
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {//更新表结构的老版本
		// With oldVersion 3, every existing row is marked read=1, and then the code falls through
		// to case 4 to add the pid column. With version 4, only the column is added. Any other
		// value, for example 2, drops the table and rebuilds it through onCreate, which already
		// includes pid.
		switch (oldVersion) {
		case 3:
			db.execSQL("UPDATE " + TABLE_CHATS + " SET " + DELIVERY_STATUS
					+ "=1");
			//$FALL-THROUGH$
		case 4:
			db.execSQL("ALTER TABLE " + TABLE_CHATS + " ADD "
					+ PACKET_ID + " TEXT");
			break;
		default:
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHATS);
			onCreate(db);
			break;
		}
	}

}
