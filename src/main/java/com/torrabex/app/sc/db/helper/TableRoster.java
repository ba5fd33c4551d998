/*
 * Holds the table and column names and the DDL for the roster, group_member, depart and tb_frend
 * tables, all of which onCreate builds on the database it is given. onUpgrade and onDowngrade run
 * the same steps: they drop six table names, including groups and db_friend_temp, which onCreate
 * never creates, and then call onCreate. Through RosterDatabaseHelper, any change of schema
 * version therefore discards every row in these tables. The roster and tb_frend tables share
 * column constants such as JID, HEADIMGURL and DOTYPE, but each has its own column set.
 */
package com.torrabex.app.sc.db.helper;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class TableRoster implements BaseColumns {
     //条目_id
	public static final String ID = "_id";
	
	//列表查询相关字段
	public static final String TABLE_ROSTER = "roster";
	
	// 用户ID(imid:来自uin)
	public static final String JID = "jid";
	//昵称
	public static final String NICKNAME = "nickname";
	//真实姓名
	public static final String ALIAS = "alias";
	//头像url
	public static final String HEADIMGURL = "headimgurl";
	//最后修改时间
	public static final String VERTIME = "vertime";
	//部门所在公司的第一个部门
	public static final String DEPTFIRST = "deptfirst";//DepartFirst
	//部门所在公司 拼接成的从第一个部门到当前部门的字符串
	public static final String DEPTOTHER = "deptother";//DepartOther
	//用户类型
	public static final String DOTYPE = "dotype";
	//好友类型 好友/非好友
	public static final String FTYPE = "ftype";
	//未读消息数
	public static final String UnReadNum = "unread_num";
	
	//在线状态
	public static final String STATUS_MODE = "status_mode";
	//在线状态描述
	public static final String STATUS_MESSAGE = "status_message";
	//好友分组
	public static final String GROUP = "roster_group";

	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			+ "/vnd.yaxim.roster";
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
			+ "/vnd.yaxim.roster";
	/**
	 * Rows with a higher status_mode come first, and ties are ordered by alias ignoring letter
	 * case.
	 */
	public static final String DEFAULT_SORT_ORDER = STATUS_MODE + " DESC, "
			+ ALIAS + " COLLATE NOCASE";

	/**
	 * Returns three names: jid, status_mode and status_message.
	 */
	public static ArrayList<String> getRequiredColumns() {
		ArrayList<String> tmpList = new ArrayList<String>();
		tmpList.add(JID);
		tmpList.add(STATUS_MODE);
		tmpList.add(STATUS_MESSAGE);
		return tmpList;
	}

/**已创建的表   start*/	
	//群信息 
	public static final String TABLE_GROUPS = "groups";
	//群成员信息 
	 public final static String TABLE_GROUP_MEMBER = "group_member"; 
	 public final static String GROUP_MEMBER_GID = "gid";
	 /**
	  * Holds the same text, "jid", as JID. onCreate appends JID itself when it builds the
	  * group_member table.
	  */
	 public final static String GROUP_MEMBER_JID = "jid";//用户ID：a@b/Smack
	 public final static String GROUP_MEMBER_FTYPE = "ftype";//好友类型 好友/非好友
	 public final static String GROUP_MEMBER_NICKNAME = "nickname";
	 public final static String GROUP_MEMBER_HEADIMGURL = "headimgurl";//用户头像
	
	 //部门表
	 public static final String TABLE_DEPART = "depart";
	 //好友列表 
	 public static final String TABLE_FRIEND = "tb_frend";
	// 临时好友表结构（好友列表）
	 public static final String TABLE_FRIEND_TEMP="db_friend_temp";
	 /**
	  * These two names are used only as columns of the tb_frend table.
	  */
	 public static final String STATUS="status";
	 public static final String DEPTNAME="deptname";
/**已创建的表   end*/
	 	 
	public static void onCreate(SQLiteDatabase db) {// sqlite 数据库的表
		StringBuffer sql = new StringBuffer();
		// The roster table has no nickname column. NICKNAME appears only in the tb_frend table,
		// and the roster keeps a display name in alias.
		sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_ROSTER);
		sql.append(" (").append(ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sql.append(JID).append(" TEXT, ");
		sql.append(ALIAS).append(" TEXT, ");
		sql.append(HEADIMGURL).append(" TEXT, ");
		sql.append(VERTIME).append(" TEXT, ");
		sql.append(DEPTFIRST).append(" TEXT, ");
		sql.append(DEPTOTHER).append(" TEXT, ");
		sql.append(DOTYPE).append(" INTEGER, ");
		sql.append(FTYPE).append(" INTEGER, ");
		sql.append(UnReadNum).append(" INTEGER, ");
		sql.append(STATUS_MODE).append(" INTEGER, ");
		sql.append(STATUS_MESSAGE).append(" TEXT, ");
		sql.append(GROUP).append(" TEXT)");
		db.execSQL(sql.toString());
		
		// Clears the buffer so each execSQL gets exactly one statement. Without this, the next
		// call would receive the previous statement with the new one appended.
		sql.setLength(0);
		// The unique index rejects a second roster row with the same jid by raising a constraint
		// error. The index statements here have no IF NOT EXISTS, so onCreate only succeeds again
		// after the tables are dropped, which also removes their indexes.
		sql.append("CREATE unique INDEX idx_roster_jid ON ").append(TABLE_ROSTER);
		sql.append(" (").append(JID).append(")");
		db.execSQL(sql.toString());
		
		sql.setLength(0);
		sql.append("CREATE INDEX idx_roster_group ON ").append(TABLE_ROSTER);
		sql.append(" (").append(GROUP).append(")");
		db.execSQL(sql.toString());
		
		sql.setLength(0);
		sql.append("CREATE INDEX idx_roster_alias ON ").append(TABLE_ROSTER);
		sql.append(" (").append(ALIAS).append(")");
		db.execSQL(sql.toString());
		
		sql.setLength(0);
		sql.append("CREATE INDEX idx_roster_status ON ").append(TABLE_ROSTER);
		sql.append(" (").append(STATUS_MODE).append(")");
		db.execSQL(sql.toString());
		
		sql.setLength(0);
		sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_GROUP_MEMBER);
		sql.append(" (").append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sql.append(JID).append(" TEXT, ");
		sql.append(GROUP_MEMBER_GID).append(" TEXT, ");
		sql.append(GROUP_MEMBER_NICKNAME).append(" TEXT, ");
		sql.append(GROUP_MEMBER_HEADIMGURL).append(" TEXT, ");
		sql.append(GROUP_MEMBER_FTYPE).append(" INTEGER) ");
		db.execSQL(sql.toString());

		sql.setLength(0);
		sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_DEPART);
		// The depart table uses its own "id" key instead of _ID, and its columns are written as
		// literals rather than constants.
		sql.append(" ( id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append(" \tdeptname TEXT,");
		sql.append(" \tmembernum INTEGER,");
		sql.append(" \tindate datetime )");
		db.execSQL(sql.toString());
		
		sql.setLength(0);
		sql.append("CREATE INDEX idx_depart_name ON ").append(TABLE_DEPART);
		sql.append(" ( deptname)");
		db.execSQL(sql.toString());
		
		sql.setLength(0);
		sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_FRIEND);
		sql.append(" (").append(_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		// ON CONFLICT REPLACE means inserting a jid that already exists deletes the old row and
		// stores the new one under a new _id. In the roster table, the unique index makes the same
		// insert fail instead.
		sql.append(JID).append(" TEXT UNIQUE ON CONFLICT REPLACE, ");
		sql.append(NICKNAME).append(" TEXT, ");
		sql.append(HEADIMGURL).append(" TEXT, ");
		sql.append(VERTIME).append(" TEXT, ");
		sql.append(DEPTFIRST).append(" TEXT, ");
		sql.append(DEPTOTHER).append(" TEXT, ");
		sql.append(DOTYPE).append(" INTEGER, ");
		sql.append(FTYPE).append(" INTEGER, ");
		sql.append(STATUS).append(" INTEGER, ");
		sql.append(DEPTNAME).append(" TEXT)");
		db.execSQL(sql.toString());
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {//更新表结构的老版本
		// onCreate never builds groups or db_friend_temp. IF EXISTS lets these drops pass quietly
		// when the tables are absent.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GROUPS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ROSTER);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GROUP_MEMBER);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DEPART);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FRIEND_TEMP);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FRIEND);
		// oldVersion and newVersion are ignored, so every upgrade rebuilds the same empty schema.
		onCreate(db);
	}

	/**
	 * Runs the same drop-and-rebuild as onUpgrade, so moving to a lower version also clears all of
	 * these tables.
	 */
	public static void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion){
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GROUPS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ROSTER);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GROUP_MEMBER);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DEPART);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FRIEND_TEMP);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FRIEND);
		onCreate(db);
	}

}
