/*
 * Opens a local SQLite database with one friend table and exposes its column names as constants so
 * other code can build queries against it. The table is created when the database is first
 * created, and onUpgrade has no steps for schema version 1.
 */
package com.torrabex.app.sc.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FriendDbHelper extends SQLiteOpenHelper{

	private static final String DB_NAME = "db_friend_temp";
	private static final int DB_VERSION = 1;
	public static final String TB_NAME = "tb_frend";
	public static final String ID = "_id";
	public static final String JID = "jid";
	public static final String NICKNAME = "nickname";
	public static final String HEADIMGURL = "headimgurl";
	public static final String VERTIME = "vertime";
	public static final String DEPTFIRST = "deptfirst";
	public static final String DEPTOTHER = "deptother";
	public static final String DOTYPE = "dotype";
	public static final String FTYPE = "ftype";
	public static final String STATUS = "status";
	public static final String DEPTNAME = "deptname";
	
	private FriendDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	/**
	 * Builds a new helper on every call rather than returning a shared one, so separate callers do
	 * not share one helper object.
	 */
	public static FriendDbHelper getInstance(Context context) {
		return new FriendDbHelper(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS ").append(TB_NAME);
		sb.append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		// A row whose jid matches an existing row replaces that row instead of failing the insert,
		// so inserting the same friend again overwrites the stored values.
		sb.append(JID).append(" TEXT UNIQUE ON CONFLICT REPLACE, ");
		sb.append(NICKNAME).append(" TEXT, ");
		sb.append(HEADIMGURL).append(" TEXT, ");
		sb.append(VERTIME).append(" TEXT, ");
		sb.append(DEPTFIRST).append(" TEXT, ");
		sb.append(DEPTOTHER).append(" TEXT, ");
		sb.append(DOTYPE).append(" INTEGER, ");
		sb.append(FTYPE).append(" INTEGER, ");
		sb.append(STATUS).append(" INTEGER, ");
		sb.append(DEPTNAME).append(" TEXT)");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
