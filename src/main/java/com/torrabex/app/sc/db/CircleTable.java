/*
 * Defines the schema of four SQLite tables, for circle posts and their replies, praises and
 * attachments. Static insert, delete, update and query wrappers all work through the shared
 * SingletonDB connection. onCreate builds the tables, while onUpgrade and onDowngrade drop all
 * four and rebuild them empty. The wrappers take the table name as an argument, so one set serves
 * every table, and the column arrays give callers ready query projections.
 */
package com.torrabex.app.sc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class CircleTable {
	public static final String TABLEDB = "CircleTable";
	//对应表的字段
	public static final String CIRCLE_CID = "cid";
	public static final String CIRCLE_TYPE = "type";
	public static final String CIRCLE_CONTENT = "content";
	public static final String CIRCLE_HEADIMGURL = "headimgurl";
	public static final String CIRCLE_NICKNAME = "nickname";
	public static final String CIRCLE_USERID = "userid";
	public static final String CIRCLE_INDATE = "indate";
	public static final String CIRCLE_ISSELF = "isself";
	public static final String CIRCLE_SHOWDATE="showdate";
	
	/**
	 * rescode is created in the table but left out of DBCol, so queries that project DBCol do not
	 * return it.
	 */
	public static final String CIRCLE_RECODE = "rescode";
	public static final String[] DBCol = {
			BaseColumns._ID,CIRCLE_CID,CIRCLE_TYPE, CIRCLE_CONTENT,
			CIRCLE_HEADIMGURL,CIRCLE_NICKNAME,CIRCLE_INDATE
			,CIRCLE_ISSELF,CIRCLE_SHOWDATE,CIRCLE_USERID
		};
	
	public static void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS means a repeated call leaves existing tables and their rows untouched.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
						+ TABLEDB
						+ " (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
								+ CIRCLE_CID + " TEXT,"
								+ CIRCLE_TYPE + " TEXT,"
								+ CIRCLE_CONTENT + " TEXT,"
								+ CIRCLE_HEADIMGURL + " TEXT,"
								+ CIRCLE_NICKNAME + " TEXT,"
								+ CIRCLE_INDATE + " TEXT,"
								+ CIRCLE_ISSELF + " TEXT,"
								+ CIRCLE_SHOWDATE + " TEXT,"
								+ CIRCLE_USERID + " TEXT,"
								+ CIRCLE_RECODE + " INTEGER"
								+");"
					);
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ TABLEDB_REPLY
				+ " (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ CIRCLE_REPLY_CID + " TEXT,"
						+ CIRCLE_REPLY_USERID + " TEXT,"
						+ CIRCLE_REPLY_TOUSERID + " TEXT,"
						+ CIRCLE_REPLY_NICKNAME + " TEXT,"
						+ CIRCLE_REPLY_TONICKNAME + " TEXT,"
						+ CIRCLE_REPLY_CONTENT + " TEXT"
						+");"
			);
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ TABLEDB_PRAISE
				+ " (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ CIRCLE_PRAISE_CID + " TEXT,"
						+ CIRCLE_PRAISE_USERID + " TEXT,"
						+ CIRCLE_PRAISE_NICKNAME + " TEXT"
						+");"
			);
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ TABLEDB_ATTACH
				+ " (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ CIRCLE_ATTACH_CID + " TEXT,"
						+ CIRCLE_ATTACH_COURSEID + " TEXT,"
						+ CIRCLE_ATTACH_TITLE + " TEXT,"
						+ CIRCLE_ATTACH_URL + " TEXT,"
						+ CIRCLE_ATTACH_THUMBNAIL + " TEXT"
						+");"
			);
	}
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops all four tables and recreates them, so stored circle data is
		// lost; oldVersion and newVersion are not read.
		db.execSQL("DROP TABLE IF EXISTS " + TABLEDB);
		db.execSQL("DROP TABLE IF EXISTS " + TABLEDB_REPLY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLEDB_PRAISE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLEDB_ATTACH);
		onCreate(db);
	}
	
	public static void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS " + TABLEDB);
		db.execSQL("DROP TABLE IF EXISTS " + TABLEDB_REPLY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLEDB_PRAISE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLEDB_ATTACH);
		onCreate(db);
	}
	
	/**
	 * Returns the new row id, or -1 when the insert fails: SQLiteDatabase.insert returns -1 on
	 * error, and an exception leaves the initial value. An exception also closes the shared
	 * connection through SingletonDB.
	 */
	public static long insert(ContentValues values,String TableName) {

		long InsertId = -1;
		SQLiteDatabase db = SingletonDB.getSingleWritDB();
		try {
			InsertId = db.insert(TableName, null, values);
		} catch (Exception e) {
			e.printStackTrace();
			if (db != null)
				SingletonDB.closeSingleDB();
		}
		return InsertId;
	}
	/**
	 * Errors are printed and swallowed, and nothing is returned, so the caller cannot tell whether
	 * any rows were deleted.
	 */
	public static void DeleteReport(String TableName, String where,String[] whereCause) {

		SQLiteDatabase db = SingletonDB.getSingleWritDB();
		try {
			
			db.delete(TableName, where, whereCause);
		} catch (Exception e) {
			e.printStackTrace();
			if (db != null)
				SingletonDB.closeSingleDB();
		}

	}
	/**
	 * Unlike the other wrappers, this one lets exceptions reach the caller and keeps the
	 * connection open. The number of updated rows is discarded.
	 */
	public static void update(String TableName,ContentValues value, String whereClause,String[] whereArgs) {
		SQLiteDatabase db = SingletonDB.getSingleWritDB();
		db.update(TableName, value, whereClause, whereArgs);
	}
	
	/**
	 * Returns an open cursor that the caller must close, or null when the query throws, so callers
	 * have to handle null.
	 */
	public static Cursor QueryReport(String TableName,String[] col, String sel,String[] selArgs, String orderBy) {

		Cursor cur = null;
		SQLiteDatabase db = SingletonDB.getSingleReadDB();
		try {
			cur = db.query(TableName, col, sel, selArgs, null, null, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			if (db != null)
				SingletonDB.closeSingleDB();
		}
		return cur;
	}
	
	/**
	 * Works like QueryReport for arbitrary SQL: the caller closes the returned cursor, and null
	 * means the query failed.
	 */
	public static Cursor rawQuery(String sql, String[] selectionArgs) {
		Cursor cur = null;
		SQLiteDatabase db = SingletonDB.getSingleReadDB();
		try {
			cur = db.rawQuery(sql, selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
			if (db != null)
				SingletonDB.closeSingleDB();
		}
		
		return cur;
	}

	/**
	 * Each of the three child tables has a cid column with the same name as the one in the main
	 * table.
	 */
	public static final String TABLEDB_REPLY = "Reply";
	//对应表的字段
	public static final String CIRCLE_REPLY_CID = "cid";
	public static final String CIRCLE_REPLY_USERID = "userid";
	public static final String CIRCLE_REPLY_TOUSERID = "touserid";
	public static final String CIRCLE_REPLY_NICKNAME = "nickname";
	public static final String CIRCLE_REPLY_TONICKNAME="tonickname";
	public static final String CIRCLE_REPLY_CONTENT = "content";

	public static final String[] DBColReply = {
			BaseColumns._ID,CIRCLE_REPLY_CID,CIRCLE_REPLY_USERID, CIRCLE_REPLY_TOUSERID,
			CIRCLE_REPLY_NICKNAME,CIRCLE_REPLY_TONICKNAME,CIRCLE_REPLY_CONTENT
		};
	
	public static final String TABLEDB_PRAISE = "Praises";
	//对应表的字段
	public static final String CIRCLE_PRAISE_CID = "cid";
	public static final String CIRCLE_PRAISE_USERID = "userid";
	public static final String CIRCLE_PRAISE_NICKNAME = "nickname";

	
	public static final String[] DBColPraise = {
			BaseColumns._ID,CIRCLE_PRAISE_CID,CIRCLE_PRAISE_USERID, CIRCLE_PRAISE_NICKNAME
		};
	
	public static final String TABLEDB_ATTACH = "Attach";
	//对应表的字段
	public static final String CIRCLE_ATTACH_CID = "cid";
	public static final String CIRCLE_ATTACH_COURSEID = "courseid";
	public static final String CIRCLE_ATTACH_TITLE = "title";
	public static final String CIRCLE_ATTACH_URL="url";
	public static final String CIRCLE_ATTACH_THUMBNAIL = "thumbnail";

	/**
	 * Lists every attach column, _id included, for use as a query projection.
	 */
	public static final String[] DBColAttath = {
			BaseColumns._ID,CIRCLE_ATTACH_CID,CIRCLE_ATTACH_COURSEID, CIRCLE_ATTACH_TITLE,
			CIRCLE_ATTACH_URL,CIRCLE_ATTACH_THUMBNAIL
		};
}
